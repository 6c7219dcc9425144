package com.tormeria.whozcallinggdirectory.emoji;

import android.content.Context;
import android.view.View;

/**
 * Emoji page 3 of the panel: block E1xx of EmojiMap.
 */
public final class ThirdPageEmojiAdapter extends EmojiGridAdapter
{
    public ThirdPageEmojiAdapter(Context context, OnEmojiSelectedListener listener)
    {
        super(context, listener, 1);
    }

    @Override
    View.OnClickListener clickListener(final int position)
    {
        return new View.OnClickListener()
        {
            public void onClick(View view)
            {
                listener.onEmojiSelected(emojiIds[position], emojiNames[position]);
            }
        };
    }
}
