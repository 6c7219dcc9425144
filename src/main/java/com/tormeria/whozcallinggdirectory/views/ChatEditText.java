package com.tormeria.whozcallinggdirectory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message field of the chat screen, declared in activity_chat.
 */
public class ChatEditText extends EditText
{
	public ChatEditText(Context context)
	{
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChatEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
