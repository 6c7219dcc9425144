package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.view.View;

/**
 * Emoji page 4 of the panel: block E2xx of EmojiMap.
 */
public final class FourthPageEmojiAdapter extends EmojiGridAdapter
{
    public FourthPageEmojiAdapter(Context context, OnEmojiSelectedListener listener)
    {
        super(context, listener, 2);
    }

    @Override
    View.OnClickListener clickListener(int position)
    {
        return new FourthPageEmojiClickListener(this, position);
    }
}
