/*
 * Caches a header view's title TextView in the view's tag so recycled headers skip findViewById.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.widget.TextView;

public final class HeaderHolder {
    public TextView title;
    final GalleryAdapter adapter;

    protected HeaderHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
