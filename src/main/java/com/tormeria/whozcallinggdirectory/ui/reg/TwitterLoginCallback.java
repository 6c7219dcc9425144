/*
 * Twitter auth callback for REGProfileActivity. On error it notifies the activity, clears the
 * twitterClient session and dismisses the progress dialog if there is one. When the callback URL
 * arrives it starts a TwitterProfileTask to load the profile.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthCallback;

final class TwitterLoginCallback implements TwitterAuthCallback 
{
	final REGProfileActivity activity;

	TwitterLoginCallback(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onError(final String message) 
	{
		final String preamble = "error : ";
		String errorText = preamble + message;
		activity.onTwitterLoginError();
		activity.twitterClient.clearSession();
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	public void onCallbackUrl(String url)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
		{
			new TwitterProfileTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			new TwitterProfileTask(activity).execute();
		}
	}
}
