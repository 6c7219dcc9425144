/*
 * Broadcast receiver for the search error screen that acts only on open_captcha, posting an
 * OpenCaptchaAndFinishRunnable to a Handler on the receiving thread so the captcha screen opens
 * after onReceive returns.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class SearchErrorReceiver extends BroadcastReceiver
{
	final SearchErrorActivity activity;

	SearchErrorReceiver(SearchErrorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action;
		action = intent.getAction();
		if(action.equals("open_captcha"))
		{
			new Handler().post(new OpenCaptchaAndFinishRunnable(this,intent));
		}
	}	
}
