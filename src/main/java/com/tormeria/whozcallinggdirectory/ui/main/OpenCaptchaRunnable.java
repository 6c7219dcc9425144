/*
 * Starts CaptchaActivity and passes on the "DATA" bundle from the "open_captcha" broadcast as it
 * came.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;

import com.tormeria.whozcallinggdirectory.ui.result.CaptchaActivity;

final class OpenCaptchaRunnable implements Runnable 
{

	private final OpenCaptchaReceiver receiver;
	private final Intent intent;

	OpenCaptchaRunnable(OpenCaptchaReceiver openCaptchaReceiver, Intent intent) 
	{
		this.receiver=openCaptchaReceiver;
		this.intent=intent;
	}

	@Override
	public void run() 
	{
		Intent captcha=new Intent(receiver.fragment.hostActivity, CaptchaActivity.class);
		captcha.putExtra("DATA",intent.getBundleExtra("DATA"));
		// This is started on the host activity with code 1001, so the result goes to that
		// activity's onActivityResult, not to SearchFragment's, which handles only code 90.
		receiver.fragment.hostActivity.startActivityForResult( captcha, 1001);

	}

}
