/*
 * Broadcast receiver for the result activity that defers its work to a Handler made on the thread
 * running onReceive. update_favorites_results posts a ResponseRunnable and open_captcha posts an
 * OpenCaptchaRunnable, so each runs after onReceive returns.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ResultReceiver extends BroadcastReceiver
{
	final ResultActivity activity;

	ResultReceiver(ResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{		
		String action = intent.getAction();
		if(action.equals("update_favorites_results"))
		{
			new Handler().post(new ResponseRunnable(this,intent));
		}
		
		if(action.equals("open_captcha"))
		{
			new Handler().post(new OpenCaptchaRunnable(this,intent));
		}
	}
}
