/*
 * Turns a tap on a fourth-page grid cell into an emoji selection. The position fixed at
 * construction indexes the owner's id and name arrays at click time, and both go to its listener.
 */
package com.tormeria.whozcallinggdirectory.emoji;

import android.view.View;

final class FourthPageEmojiClickListener implements View.OnClickListener
{
    private final int position;

    final FourthPageEmojiAdapter owner;

    FourthPageEmojiClickListener( FourthPageEmojiAdapter adapter, int position )
    {
        this.owner = adapter;
        this.position = position;
    }

    public final void onClick( View view )
    {
        this.owner.listener.onEmojiSelected(
                this.owner.emojiIds[this.position], "" + this.owner.emojiNames
                        [this.position] );
    }
}
