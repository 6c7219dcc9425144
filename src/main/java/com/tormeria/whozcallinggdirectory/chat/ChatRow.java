package com.tormeria.whozcallinggdirectory.chat;

import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

/**
 * One row of the chat list. getViewType returns a ChatBaseAdapter.RowType ordinal, and
 * getMessageText the "date%%time" text whose date part heads the row's section.
 */
public interface ChatRow
{
	public int getViewType();

	public View getView(LayoutInflater inflater, View convertView, int position, ChatImageLoader imageLoader, HashMap<String, Integer> selection);

	public String getMessageText();

	public MessageObject getMessageObject();
}
