/*
 * Handles the action bar search button by forwarding each click to SearchFragment.performSearch,
 * which checks the network and the input before starting a search.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class ActionBarSearchClickListener implements View.OnClickListener 
{

	private final SearchFragment fragment;

	ActionBarSearchClickListener(SearchFragment searchFragment) 
	{
		this.fragment=searchFragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.performSearch();
	}

}
