/*
 * Opens CountriesActivity so the user can choose a country, tagging the request with location
 * "FRAGMENT_SEARCH" and request code 90.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.reg.CountriesActivity;

final class CountryPickClickListener implements View.OnClickListener 
{

	private final SearchFragment fragment;

	CountryPickClickListener(SearchFragment searchFragment) 
	{
		this.fragment=searchFragment;
	}

	@Override
	public void onClick(View v) 
	{
		try {
		Bundle bundle=new Bundle();
		bundle.putString("location", "FRAGMENT_SEARCH");
		Intent intent=new Intent(fragment.hostActivity, CountriesActivity.class);
		intent.putExtras(bundle);
		// The activity is started through the fragment, so the result comes back to
		// SearchFragment.onActivityResult, which only acts on code 90. Any exception is printed
		// and dropped.
		fragment.startActivityForResult(intent, 90);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

}
