/*
 * Closes the search panel from the action bar. It hides the soft keyboard, removes the fragment
 * tagged "SEARCH" with a slide animation, swaps the close button for the menu button and
 * broadcasts "updata_actionbar".
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.ActionBar;
import com.tormeria.whozcallinggdirectory.R;

final class ActionBarCloseClickListener implements View.OnClickListener 
{
	private final ActionBar currentActionBar;
	private final SearchFragment fragment;

	ActionBarCloseClickListener(SearchFragment searchFragment, ActionBar actionBar) 
	{
		this.fragment=searchFragment;
		this.currentActionBar=actionBar;
	}

	@Override
	public void onClick(View v) 
	{
		// The keyboard is hidden on every click, even when no "SEARCH" fragment is found and
		// nothing else happens.
		InputMethodManager inputManager = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(fragment.searchText.getWindowToken(), 0);
		
		// The panel only closes when a fragment tagged "SEARCH" is attached. The host is cast to
		// MainActivity, so any other host throws ClassCastException, and MainActivity's
		// searchFragment reference is cleared before the removal.
		if(fragment.getFragmentManager().findFragmentByTag("SEARCH")!=null)
		{
			((MainActivity) fragment.getActivity()).searchFragment = null;
			fragment.getFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.slide_up_dialog,R.anim.slide_down_more)
			.remove(fragment.getFragmentManager().findFragmentByTag("SEARCH")).commit();
			
			// Running the transaction now means the fragment is already gone when the buttons
			// change and the broadcast goes out; it is then detached, so the broadcast goes
			// through the button's context.
			fragment.getFragmentManager().executePendingTransactions();
			
			currentActionBar.getCustomView().findViewById(R.id.closeButton).setVisibility(View.GONE);
			currentActionBar.getCustomView().findViewById(R.id.menuButton).setVisibility(View.VISIBLE);
			
			v.getContext().sendBroadcast(new Intent("updata_actionbar"));				
		}
		
	}

}
