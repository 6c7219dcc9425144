package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

import com.tormeria.whozcallinggdirectory.adapters.FavoriteAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

/**
 * Fills the main page's favorites grid from the stored profiles (contacts the server found to be
 * app users) and shows the empty text, the share button and the invite footer to match.
 */
final class FavoritesLayoutRunnable implements Runnable {
	final MainActivity activity;

	FavoritesLayoutRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.favorites = DatabaseHelper.getProfiles();
		activity.listAdapter = new FavoriteAdapter(activity, activity.favorites);
		activity.gridView.setAdapter(activity.listAdapter);
		// With no favorites the empty text shows, and the share button too while contacts are not
		// shared yet.
		if (activity.favorites.size() == 0) {
			activity.noFavoritesText.setVisibility(View.VISIBLE);
			if (AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1")) {
				activity.shareContactsText.setVisibility(View.GONE);
			} else {
				activity.shareContactsText.setVisibility(View.VISIBLE);
			}
		} else {
			activity.noFavoritesText.setVisibility(View.GONE);
			activity.shareContactsText.setVisibility(View.GONE);
		}
		// The invite footer shows while phone contacts are left to invite.
		if (DatabaseHelper.getFavorites().size() == 0) {
			activity.footerLayout.setVisibility(View.GONE);
		} else {
			activity.footerLayout.setVisibility(View.VISIBLE);
		}
	}
}
