/*
 * Runs on SearchErrorReceiver's handler after an open_captcha broadcast. It opens the captcha
 * screen with the broadcast's DATA bundle, then finishes the search error screen so the captcha
 * screen takes its place.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;

final class OpenCaptchaAndFinishRunnable implements Runnable
{
	final SearchErrorReceiver receiver;
	 private final Intent intent;

	    OpenCaptchaAndFinishRunnable(SearchErrorReceiver searchErrorReceiver, Intent intent)
	    {
	        receiver = searchErrorReceiver;
	        this.intent = intent;
	    }
	
	@Override
	public void run()
	{
		Intent captchaIntent = new Intent(receiver.activity.getBaseContext(),CaptchaActivity.class);
		captchaIntent.putExtra("DATA", intent.getBundleExtra("DATA"));
		captchaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		receiver.activity.activity.startActivity(captchaIntent);
		receiver.activity.finish();
	}

}
