/*
 * Supplies the two welcome pages as WelcomeFragment instances, each given its texts and picture
 * through an arguments Bundle. getItem builds a fresh fragment for index 0 or 1 and returns null
 * for any other index, and getCount fixes the page count at 2.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.reg.WelcomeFragment;
import com.viewpagerindicator.IconPagerAdapter;

public final class WelcomePagerAdapter extends FragmentPagerAdapter
		implements
			IconPagerAdapter {

	private final int firstPage = 0;
	private final int secondPage = 1;

	private Activity activity;
	Bundle args;
	/**
	 * Holds the fragment made by the latest getItem call, which the pager may make for either
	 * page, so it need not be the page on screen.
	 */
	WelcomeFragment currentFragment = null;

	public WelcomePagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int i) {
		if (i == firstPage) {

			currentFragment = WelcomeFragment.newInstance();
			args = new Bundle();
			// Each page gets the keys TITLE, TEXT1, TEXT2, POSITION and IMAGEID; POSITION is a
			// 1-based string while i is 0-based.
			args.putString("TITLE",activity.getResources()
					.getString(R.string.whatisWhozCalling));
			args.putString("TEXT1",activity.getResources()
					.getString(R.string.welcome1));
			args.putString("TEXT2", "");
			args.putString("POSITION", "1");
			args.putInt("IMAGEID", R.drawable.disclaimer1);
			currentFragment.setArguments(args);

			return currentFragment;

		} else if (i == secondPage) {

			currentFragment = WelcomeFragment.newInstance();
			args = new Bundle();
			args.putString("POSITION", "2");
			args.putString("TITLE",activity.getString(R.string.ChatFeature));
			args.putString("TEXT1",activity.getResources()
					.getString(R.string.welcome4));
			args.putString("TEXT2", "");
			args.putInt("IMAGEID", R.drawable.disclaimer4);
			currentFragment.setArguments(args);

			return currentFragment;
		} else {
			return null;
		}

	}

	@Override
	public int getIconResId(int index) {

		// Returns the page index itself as the icon id.
		return index;
	}

	@Override
	public int getCount() {
		// show 2 total pages.
		return 2;
	}
}
