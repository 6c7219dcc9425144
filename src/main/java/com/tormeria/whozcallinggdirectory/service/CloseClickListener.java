package com.tormeria.whozcallinggdirectory.service;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final LocationService locationService;

	CloseClickListener(LocationService locationService) {
		this.locationService = locationService;
	}

	@Override
	public final void onClick(View v) {
		locationService.removePopup();
	}
}
