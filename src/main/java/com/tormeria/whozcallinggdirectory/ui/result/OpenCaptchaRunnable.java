/*
 * Runs on ResultReceiver's handler after an open_captcha broadcast, opening the captcha screen
 * with the broadcast's DATA bundle for a result while the result screen stays open beneath it.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;

final class OpenCaptchaRunnable implements Runnable
{
	final ResultReceiver receiver;
	 private final Intent intent;

	    OpenCaptchaRunnable(ResultReceiver resultReceiver, Intent intent)
	    {
	        receiver = resultReceiver;
	        this.intent = intent;
	    }
	
	@Override
	public void run()
	{
		Intent captchaIntent = new Intent(receiver.activity.activity,CaptchaActivity.class);
		captchaIntent.putExtra("DATA", intent.getBundleExtra("DATA"));
		// request code for the captcha screen
		receiver.activity.activity.startActivityForResult(captchaIntent, 1001);
	}

}
