/*
 * Handles the keyboard's search action for either MainActivity or SearchFragment. In the fragment
 * case it repeats SearchFragment.performSearch inline, choosing a number search or a text search
 * from the typed query.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final SearchFragment fragment;
	private final MainActivity activity;

	SearchEditorActionListener(SearchFragment searchFragment) 
	{
		this.fragment=searchFragment;
		this.activity=null;
	}

	// The main page's search box runs MainActivity.search instead.
	SearchEditorActionListener(MainActivity mainActivity) 
	{
		this.fragment=null;
		this.activity=mainActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean handled = false;
		// Any other editor action returns false, which leaves the default IME handling in place.
		if (actionId == EditorInfo.IME_ACTION_SEARCH && activity != null) 
		{
			activity.search();
			handled = true;
		}
		else if (actionId == EditorInfo.IME_ACTION_SEARCH) 
		{
			if(NetworkUtils.isNetworkAvailable(fragment.hostActivity))
			{
				// Input that is only whitespace starts nothing but still returns true, so the
				// keyboard action is consumed.
				if(!(fragment.searchText.getText().toString().trim().equals("")))
				{
					// Spaces are removed only for the digit test and the number search. "555 1234"
					// becomes "5551234" and, if AppUtilities.isDigits accepts it, goes to
					// NumberSearchTask; text searches get the raw input with its spaces.
					String searchTextValue=fragment.searchText.getText().toString().replace(" ", "");
					if(AppUtilities.isDigits(searchTextValue.trim()))
					{
						fragment.phoneSearchTask=new NumberSearchTask(fragment.hostActivity, searchTextValue, fragment.countryCode,0,"", fragment.countryName,"");
						// From API 11 the task runs on the shared thread pool, so it does not wait
						// behind other AsyncTasks on the default serial executor.
						if(Build.VERSION.SDK_INT>=11)  
							fragment.phoneSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else 
							fragment.phoneSearchTask.execute();
					}
					else
					{
						
					fragment.textSearchTask=new SearchTask(fragment.hostActivity, fragment.searchText.getText().toString(), fragment.countryCode,0,"",fragment.countryName,"");
					if(Build.VERSION.SDK_INT>=11)  
						fragment.textSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else 
						fragment.textSearchTask.execute();
					
					}
				}
			}
			else
			{
			   fragment.openSearchErrorActivity();
			}
			
			handled = true;
		}
		return handled;
	}

}
