/*
 * Listens for the "set_empty_image" broadcast and posts a RegImageResetRunnable that clears
 * REGProfileActivity's picture state; other actions are ignored.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class RegImageResetReceiver extends BroadcastReceiver
{
	final REGProfileActivity activity;

	RegImageResetReceiver(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context arg0, Intent arg1) 
	{
        String action = arg1.getAction();
        if (action.equals("set_empty_image")) 
		{
        	// The Handler binds to the looper of the thread running onReceive, so the reset runs
        	// on that thread after onReceive returns.
        	Handler handler = new Handler();
			handler.post(new RegImageResetRunnable(this));
        }
    }
}
