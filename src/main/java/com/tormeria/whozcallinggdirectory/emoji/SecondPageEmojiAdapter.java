package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.view.View;

/**
 * Emoji page 2 of the panel: block E0xx of EmojiMap.
 */
public final class SecondPageEmojiAdapter extends EmojiGridAdapter
{
    public SecondPageEmojiAdapter(Context context, OnEmojiSelectedListener listener)
    {
        super(context, listener, 0);
    }

    @Override
    View.OnClickListener clickListener(int position)
    {
        return new SecondPageEmojiClickListener(this, position);
    }
}
