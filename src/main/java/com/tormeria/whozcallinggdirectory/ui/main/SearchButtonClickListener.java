package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

/**
 * Tapping the search button runs performSearch.
 */
final class SearchButtonClickListener implements View.OnClickListener 
{

	private final SearchFragment fragment;

	SearchButtonClickListener(SearchFragment searchFragment) 
	{
		this.fragment=searchFragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.performSearch();
	}

}
