package com.tormeria.whozcallinggdirectory.gallery;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the grid item's views in the item view's tag.
 */
public final class ItemHolder {
    public ImageView image;
    public TextView title;
    public ImageView playButton;
    final GalleryAdapter adapter;

    protected ItemHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
