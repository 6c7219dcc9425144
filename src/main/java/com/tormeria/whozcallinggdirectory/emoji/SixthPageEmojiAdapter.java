package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.view.View;

/**
 * Emoji page 6 of the panel: block E5xx of EmojiMap.
 */
public final class SixthPageEmojiAdapter extends EmojiGridAdapter
{
    public SixthPageEmojiAdapter(Context context, OnEmojiSelectedListener listener)
    {
        super(context, listener, 4);
    }

    @Override
    View.OnClickListener clickListener(int position)
    {
        return new SixthPageEmojiClickListener(this, position);
    }
}
