/*
 * Turns a tap on a second-page grid cell into an emoji selection. It reads the owner's id and name
 * at the cell's fixed position and hands both to the owner's listener.
 */
package com.tormeria.whozcallinggdirectory.emoji;

import android.view.View;

final class SecondPageEmojiClickListener implements View.OnClickListener
{

    private final int position;

    final SecondPageEmojiAdapter owner;

    SecondPageEmojiClickListener( SecondPageEmojiAdapter adapter, int position )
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
