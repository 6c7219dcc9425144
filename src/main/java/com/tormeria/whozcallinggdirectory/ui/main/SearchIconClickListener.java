/*
 * Search icon handler: every tap calls SearchFragment.performSearch, the same entry point used by
 * the search button and the action bar search.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class SearchIconClickListener implements View.OnClickListener 
{

	private final SearchFragment fragment;

	SearchIconClickListener(SearchFragment searchFragment) 
	{
		this.fragment=searchFragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.performSearch();
	}

}
