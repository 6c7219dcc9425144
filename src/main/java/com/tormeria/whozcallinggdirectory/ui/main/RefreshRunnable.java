/*
 * Runnable that calls refreshFavorites on its favorites activity each time it runs.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

final class RefreshRunnable implements Runnable
{
    final FavoritesActivity activity;

    RefreshRunnable(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.refreshFavorites();
    }
}
