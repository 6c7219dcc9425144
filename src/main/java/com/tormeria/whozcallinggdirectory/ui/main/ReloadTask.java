package com.tormeria.whozcallinggdirectory.ui.main;

final class ReloadTask implements Runnable {
    final FavoritesReceiver owner;

    ReloadTask(FavoritesReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on whatever thread posts this task. refreshFavorites usually touches views, so that should be
        // the UI thread.
        owner.activity.refreshFavorites();
    }
    
}
