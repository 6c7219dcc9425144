/*
 * Builds and binds the list row for an outgoing location message. Its body holds "%%"-separated
 * fields, split once in the constructor. The first two fields feed the map link, the third is the
 * place name, and an optional fourth is the address.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

public final class LocationRowItem implements ChatRow
{
	MessageObject message;
	String[] parts;
	
	public LocationRowItem(MessageObject message)
	{
		this.message = message;
		// The body must have at least three fields, since getView reads parts[2] unconditionally.
		parts = message.getBody().trim().split("%%");
	}
	
	@Override
	public final int getViewType()
	{
		return ChatBaseAdapter.RowType.RIGHT_CHAT_LOCATION.ordinal();
	}

	@Override
	public final View getView(LayoutInflater inflater,View convertView,int position,ChatImageLoader imageLoader, HashMap<String, Integer> highlightList)
	{
		View v = convertView;
		LocationViewHolder holder;
		if (v == null)
		{
			v = inflater.inflate(R.layout.chat_right_location_row, null);
			holder = new LocationViewHolder(this, v);
			v.setTag(holder);
		}
		else
		{
			holder = (LocationViewHolder) v.getTag();
		}
		if(highlightList.get(message.contactPhone) == null)
        	v.setBackgroundColor(0);
		else
        	v.setBackgroundColor(0x992DCC70);
		
		// The row is sized to 90% of the display width, for example 972 px on a 1080 px screen.
		holder.rowLayout.get().getLayoutParams().width = (int) (Utilities.displaySize.x * 0.9);
		holder.time.get().setText(message.getContactId().split("%%")[1]);
		holder.name.get().setText(parts[2]);
		if(parts.length > 3)
		{
			holder.address.get().setText(parts[3]);
		}
		else
		{
			// A blank address replaces text left over from a recycled row.
			holder.address.get().setText(" ");
		}
		holder.name.get().setOnClickListener(new LocationMapClickListener(this));
		holder.status.get().setImageResource(message.getStatusIcon());
		return v;
	}
	
	@Override
	public final String getMessageText()
	{
		return message.getContactId();
	}

	@Override
	public final MessageObject getMessageObject()
	{
		return message;
	}
}
