/*
 * Warning screen shown after a failed search, offering close and retry actions that are handled by
 * separate listeners reading this activity's fields. onCreate takes the search's code, page and
 * text from a DATA bundle. When that bundle is absent it uses DATA_ERROR instead, which also
 * supplies the shown error text and the search country.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.FontUtils;

public class SearchErrorActivity extends SherlockActivity {

	private TextView actionBarTitle;
	private ImageButton closeButton;
	private TextView noResultText;
	private TextView retryButton;
	String searchText;
	private Bundle errorBundle;
	private Bundle dataBundle;
	private String errorText;
	String countryCode;
	int moreCount;
	NumberSearchTask retryTask;
	Activity activity;
	SearchTask searchTask;
	String searchCountry;

	/**
	 * Registered for open_captcha in onResume and unregistered in onPause, so it receives
	 * broadcasts only while the screen is resumed.
	 */
	private BroadcastReceiver captchaReceiver = new SearchErrorReceiver(this);

	@Override
	public void onPause() {
		unregisterReceiver(captchaReceiver);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_error);
		activity = this;
		// Setup custom action bar
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		final View customNav = getLayoutInflater().inflate(R.layout.action_bar_warning, null);
		actionBarTitle = (TextView) customNav.findViewById(R.id.actionBarTitle);
		closeButton = (ImageButton) customNav.findViewById(R.id.closeButton);
		getSupportActionBar().setCustomView(customNav);

		closeButton.setOnClickListener(new SearchErrorBackListener(this));

		// Setup text font
		actionBarTitle.setTypeface(FontUtils.getTitleTypeface(this));
		actionBarTitle.setText(getResources().getString(R.string.warning));
		noResultText = (TextView) findViewById(R.id.noResultText);
		noResultText.setTypeface(FontUtils.getTextTypeface(this));
		retryButton = (TextView) findViewById(R.id.Retry);
		retryButton.setTypeface(FontUtils.getButtonTypeface(this));

		// Handling on retry button click
		retryButton.setOnClickListener(new SearchRetryListener(this));

		// Get data
		dataBundle = getIntent().getBundleExtra("DATA");

		// DATA takes precedence; with it the layout's default noResultText stays and searchCountry
		// stays null.
		if (dataBundle != null) {
			countryCode = dataBundle.getString("CODE");
			moreCount = dataBundle.getInt("MORE");
			searchText = dataBundle.getString("SEARCH_TEXT");

		} else {
			errorBundle = getIntent().getBundleExtra("DATA_ERROR");
			if (errorBundle != null) {
				errorText = errorBundle.getString("ERRORTEXT");
				moreCount = errorBundle.getInt("MORE");
				countryCode = errorBundle.getString("CODE");
				searchText = errorBundle.getString("SEARCH_TEXT");
				searchCountry = errorBundle.getString("search_country");
				noResultText.setText(errorText);
			}
		}
	}

	@Override
	protected void onResume() {
		// Registering before the finish checks keeps the unregister in onPause matched even when
		// the screen finishes here.
		IntentFilter captchaFilter = new IntentFilter();
		captchaFilter.addAction("open_captcha");
		registerReceiver(captchaReceiver, captchaFilter);
		// If either task held by this screen has already finished when it resumes, the screen
		// closes itself.
		if ((searchTask != null) && (searchTask.getStatus() == AsyncTask.Status.FINISHED)) {
			finish();
		}
		if ((retryTask != null) && (retryTask.getStatus() == AsyncTask.Status.FINISHED)) {
			finish();
		}
		super.onResume();
	}
}
