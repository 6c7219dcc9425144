package com.tormeria.whozcallinggdirectory.chat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.HashMap;

/**
 * Row for an incoming text message. The body is HTML whose img sources are emoji drawable ids.
 */
public final class LeftTextRow implements ChatRow
{
	MessageObject message;
	int iconSize;

	public LeftTextRow(MessageObject message)
	{
		this.message = message;
		// 24dp in pixels, as in the outgoing text row.
		this.iconSize = (int) (24 * ApplicationContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public final int getViewType()
	{
		return ChatBaseAdapter.RowType.LEFT_CHAT_TEXT.ordinal();
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(LayoutInflater inflater, View convertView, int position, ChatImageLoader imageLoader, HashMap<String, Integer> highlightList)
	{
		View v = convertView;
		if (v == null)
			v = inflater.inflate(R.layout.chat_left_chat_row, null);
		TextView text = (TextView) v.findViewById(R.id.left_chat_text);
		TextView time = (TextView) v.findViewById(R.id.left_chat_time);

		if (highlightList.get(message.contactPhone) == null)
			v.setBackgroundColor(0);
		else
			v.setBackgroundColor(0x992DCC70);
		((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		text.setText(Html.fromHtml(message.getBody(), new Html.ImageGetter()
		{
			@Override
			public Drawable getDrawable(String source)
			{
				int id;
				try
				{
					id = Integer.parseInt(source);
				}
				catch (NumberFormatException e)
				{
					id = R.drawable.e001;
				}
				Drawable d;
				try
				{
					d = ApplicationContext.getContext().getResources().getDrawable(id);
				}
				catch (Resources.NotFoundException e)
				{
					d = ApplicationContext.getContext().getResources().getDrawable(R.drawable.e001);
				}
				d.setBounds(0, 0, iconSize, iconSize);
				return d;
			}
		}, null));
		String size = AppUtilities.getPrefString(ApplicationContext.getContext(), "FONT_SIZE");
		if (!size.equals(""))
			text.setTextSize(Float.parseFloat(size));
		text.setMaxWidth((int) (Utilities.displaySize.x * 0.8));
		time.setText(message.getContactId().split("%%")[1]);
		Linkify.addLinks(text, Linkify.ALL);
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
