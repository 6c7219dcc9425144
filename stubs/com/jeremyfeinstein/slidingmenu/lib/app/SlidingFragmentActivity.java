/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (the ActionBarSherlock variant).
 * Replaces the SlidingMenu library, which no package registry serves. The window's whole view (action
 * bar and content, with the fragments added to android.R.id.content) and the behind (menu) view both
 * live in one SlidingMenu, which is put in the window's decor view. While a page fragment's view
 * stands in android.R.id.content beside the activity's content view, that view is hidden.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean menuAttached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/**
	 * The menu fragments are added when the activity starts, so the container is in the window by
	 * then even when no content view was set.
	 */
	@Override
	protected void onStart() {
		attachSlidingMenu();
		super.onStart();
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		attachSlidingMenu();
		final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		final View home = view;
		content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				home.setVisibility(View.GONE);
			}

			public void onChildViewRemoved(View parent, View child) {
				if (content.getChildCount() == 1) {
					home.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	private void attachSlidingMenu() {
		if (!menuAttached) {
			menuAttached = true;
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			View window = decor.getChildAt(0);
			decor.removeView(window);
			slidingMenu.setContent(window);
			decor.addView(slidingMenu);
		}
	}
}
