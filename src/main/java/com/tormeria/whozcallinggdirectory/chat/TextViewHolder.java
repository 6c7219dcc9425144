/*
 * Finds the text, time and status views of an outgoing text row once, at inflation, and keeps them
 * as weak references so later binds reuse them.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class TextViewHolder
{
	final TextRowItem row;
	
	/**
	 * Held weakly, so get() returns null once the view has been garbage-collected.
	 */
	public WeakReference<TextView> text;
	public WeakReference<ImageView> status;
	public WeakReference<TextView> time;
	
	public TextViewHolder(final TextRowItem rightChatRowItem, View v)
	{
		this.row = rightChatRowItem;
		text = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_text));
		time = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_time));
		status = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.right_chat_status));
	}
}
