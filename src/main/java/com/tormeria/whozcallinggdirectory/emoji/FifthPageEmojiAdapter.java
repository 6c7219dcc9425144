package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.view.View;

/**
 * Emoji page 5 of the panel: block E3xx of EmojiMap.
 */
public final class FifthPageEmojiAdapter extends EmojiGridAdapter
{
    public FifthPageEmojiAdapter(Context context, OnEmojiSelectedListener listener)
    {
        super(context, listener, 3);
    }

    @Override
    View.OnClickListener clickListener(int position)
    {
        return new FifthPageEmojiClickListener(this, position);
    }
}
