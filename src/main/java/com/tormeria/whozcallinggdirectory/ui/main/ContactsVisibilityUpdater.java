package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

/**
 Adjusts the visibility of favorites container with existence of favorites.
 @see DatabaseHelper
 @see MainActivity
 */
final class ContactsVisibilityUpdater implements Runnable{
	final MainActivity activity;
	ContactsVisibilityUpdater(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		// The footer is hidden only when the favorites list is empty. This touches a view, so it
		// must run on the UI thread.
		if(activity.cacheManager.getFavorites().size()==0){
			activity.footerLayout.setVisibility(View.GONE);
		}
		else{
			activity.footerLayout.setVisibility(View.VISIBLE);
		}
	}
}
