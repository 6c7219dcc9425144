/*
 * Callback that reports the position of the item the user selected.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

public interface OnItemSelectedListener
{
public void onItemSelected(int position);
}
