/*
 * Forwards a click to the favorites screen's onBackPressed, so the view acts like the system back
 * key.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener
{
    final FavoritesActivity activity;

    BackClickListener2(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        activity.onBackPressed();
    }
}
