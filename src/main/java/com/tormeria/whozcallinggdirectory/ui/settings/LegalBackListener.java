/*
 * Routes any click on the attached view to LegalActivity.onBackPressed, the handler the system
 * back key calls.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class LegalBackListener implements View.OnClickListener
{

	LegalBackListener(final LegalActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final View v)
	{
		activity.onBackPressed();
	}

	final LegalActivity activity;
}
