/*
 * Caches a menu row's icon, title, count and parent views so LeftMenuAdapter looks them up only
 * once per inflated row.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LeftMenuViewHolder
{
    ImageView icon;
    RelativeLayout parentLayout;
    TextView count;
    TextView title;

    final LeftMenuAdapter adapter;

    LeftMenuViewHolder(LeftMenuAdapter adapter)
    {
        this.adapter = adapter;
    }
}
