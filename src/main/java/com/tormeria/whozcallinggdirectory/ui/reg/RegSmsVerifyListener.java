/*
 * On click, starts a ClearImageTask for the number stored under the "MO" preference and dismisses
 * photoChooserDialog at once, without waiting for the task to finish.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.network.ClearImageTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class RegSmsVerifyListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegSmsVerifyListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		ClearImageTask clearImageTask = new ClearImageTask(activity.activity, AppUtilities.getPrefString(activity.activity, "MO"));
		// From Honeycomb on, execute runs tasks one at a time, so the thread pool is named
		// explicitly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			clearImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			clearImageTask.execute();
		}
		activity.photoChooserDialog.dismiss();
	}
}
