/*
 * Click handler that runs the result activity's back handling for any click on its view, just as a
 * back press would.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final ResultActivity activity;

	BackClickListener(ResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onBackPressed();	
	}
}
