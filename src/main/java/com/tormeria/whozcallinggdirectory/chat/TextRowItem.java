/*
 * Builds and binds the list row for an outgoing text message. The body is parsed as HTML, and
 * HtmlImageGetter turns img tags into icons at the square size the constructor computes. Web
 * addresses, phone numbers and similar patterns are then linkified, and the font size comes from
 * the FONT_SIZE preference when it is set.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.HashMap;

public final class TextRowItem implements ChatRow
{
	MessageObject message;
	int iconSize;
	
	public TextRowItem(MessageObject message)
	{
		this.message = message;
        // Converts 24 dp to pixels, rounded: density 1.5 gives 36.5, cut to 36.
        this.iconSize = (int) ( 24 * ApplicationContext.getContext().getResources().getDisplayMetrics().density + 0.5f ); 
	}
	
	@Override
	public final int getViewType()
	{
		return ChatBaseAdapter.RowType.RIGHT_CHAT_TEXT.ordinal();
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(LayoutInflater inflater,View convertView,int position,ChatImageLoader imageLoader, HashMap<String, Integer> highlightList)
	{
		View v = convertView;
		TextViewHolder holder;

		if (v == null)
		{
			v = inflater.inflate(R.layout.chat_right_chat_row, null);
			holder = new TextViewHolder(this, v);
			v.setTag(holder);
		}
		else
		{
			holder = (TextViewHolder) v.getTag();
		}
		if(highlightList.get(message.contactPhone) == null)
			v.setBackgroundColor(0);
		else
        	v.setBackgroundColor(0x992DCC70);
		
		((ViewGroup)v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		if(ChatActivity.visible)
			Log.i("message.getMessage()", message.getBody());
		holder.text.get().setText(Html.fromHtml(message.getBody(), new HtmlImageGetter(this), null));
		String size = AppUtilities.getPrefString(ApplicationContext.getContext(), "FONT_SIZE");
		// Only a non-empty preference overrides the layout's size; a non-numeric value makes
		// parseFloat throw NumberFormatException.
		if(!size.equals(""))
		{
			float ftsize = Float.parseFloat(size);
			holder.text.get().setTextSize(ftsize);
		}
		// Wraps the text at 80% of the display width.
		holder.text.get().setMaxWidth((int) (Utilities.displaySize.x * 0.8));
		holder.time.get().setText(message.getContactId().split("%%")[1]);
		holder.status.get().setImageResource(message.getStatusIcon());
		// Runs after the text is set, since it scans the text already in the view.
		Linkify.addLinks(holder.text.get(), Linkify.ALL);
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
