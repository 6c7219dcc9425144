package com.tormeria.whozcallinggdirectory.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the favorites list as the user types in the action bar field.
 */
final class FavoritesFilterTextWatcher implements TextWatcher {
	final FavoritesActivity activity;

	FavoritesFilterTextWatcher(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.adapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
