/*
 * Callback receiving a tapped emoji's integer id and its name string.
 */
package com.tormeria.whozcallinggdirectory.emoji;

public abstract interface OnEmojiSelectedListener
{
    public abstract void onEmojiSelected( int emojiUnifiedCode, String emojiUnicodeCharName );
}
