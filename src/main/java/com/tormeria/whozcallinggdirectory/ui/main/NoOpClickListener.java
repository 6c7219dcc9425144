/*
 * Swallows clicks: onClick returns at once, so a view using it consumes taps with no effect.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
    final FavoritesActivity activity;

    NoOpClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        return;
    }
}
