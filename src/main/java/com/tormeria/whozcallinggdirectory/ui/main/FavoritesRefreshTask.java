/*
 * Shows the main screen's footer only while the cache manager holds at least one favorite, and
 * hides it when the favorites list is empty. MainReceiver posts this to a Handler after an
 * update_favorites broadcast.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class FavoritesRefreshTask implements Runnable {
    final MainReceiver receiver;

    FavoritesRefreshTask(MainReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if(receiver.activity.cacheManager.getFavorites().size() == 0) {
            receiver.activity.footerLayout.setVisibility(View.GONE);
        } else {
            receiver.activity.footerLayout.setVisibility(View.VISIBLE);
        }
    }
    
}
