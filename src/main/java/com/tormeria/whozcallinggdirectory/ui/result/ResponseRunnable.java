/*
 * Runs on ResultReceiver's handler after an update_favorites_results broadcast, storing the
 * broadcast's RESPONSE string in the result activity's pendingNumber and passing the same string
 * to parseResults.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.Bundle;

final class ResponseRunnable implements Runnable
{
	final ResultReceiver receiver;
	 private final Intent intent;

	    ResponseRunnable(ResultReceiver resultReceiver, Intent intent)
	    {
	        receiver = resultReceiver;
	        this.intent = intent;
	    }
	
	@Override
	public void run()
	{
		Bundle bundle = intent.getExtras();
		receiver.activity.pendingNumber = bundle.getString("RESPONSE");
		receiver.activity.parseResults(receiver.activity.pendingNumber);
		
	}

}
