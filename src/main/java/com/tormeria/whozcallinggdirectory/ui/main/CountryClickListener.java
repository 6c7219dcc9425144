package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.reg.CountriesActivity;

/**
 * Opens the country picker from the main search box. The pick comes back to
 * MainActivity.onActivityResult with request code 90.
 */
final class CountryClickListener implements View.OnClickListener {
	final MainActivity activity;

	CountryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("location", "FRAGMENT_SEARCH");
		Intent intent = new Intent(activity, CountriesActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 90);
	}
}
