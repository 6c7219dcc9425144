/*
 * Turns a tap on a sixth-page grid cell into an emoji selection. The cell's fixed position picks
 * the owner's id and its name, which is converted to a String and passed on.
 */
package com.tormeria.whozcallinggdirectory.emoji;

import android.view.View;

final class SixthPageEmojiClickListener implements View.OnClickListener
{

    private final int position;

    final SixthPageEmojiAdapter owner;

    SixthPageEmojiClickListener( SixthPageEmojiAdapter adapter, int position )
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
