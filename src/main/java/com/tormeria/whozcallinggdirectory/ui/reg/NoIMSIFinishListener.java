/*
 * Closes NoIMSIActivity when the bound view is clicked, by calling finish on the activity given to
 * the constructor.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

final class NoIMSIFinishListener implements OnClickListener 
{
	final NoIMSIActivity activity;

	NoIMSIFinishListener(NoIMSIActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
