/*
 * Search button handler used in two places: built with a SearchFragment it calls performSearch,
 * and built with a MainActivity it calls search.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener 
{

	private final SearchFragment fragment;
	private final MainActivity activity;

	SearchButtonClickListener(SearchFragment searchFragment) 
	{
		this.fragment=searchFragment;
		this.activity=null;
	}

	// The main page's search button runs MainActivity.search instead.
	SearchButtonClickListener(MainActivity mainActivity) 
	{
		this.fragment=null;
		this.activity=mainActivity;
	}

	@Override
	public void onClick(View v) 
	{
		// Exactly one of the two fields is non-null, because each constructor sets one and nulls
		// the other.
		if(activity!=null)
			activity.search();
		else
			fragment.performSearch();
	}

}
