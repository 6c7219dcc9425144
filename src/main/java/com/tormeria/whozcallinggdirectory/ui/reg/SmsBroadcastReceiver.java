/*
 * Receives registration broadcasts for the SMS sending screen and acts on the action string. A
 * launch action finishes the activity with its result. A received PIN fills the code field and
 * starts VerifyPinCodeTask if the network is available. A missed call starts VerifyCallerIdTask
 * with the caller's number, and the start of a missed call sets verifying. A push whose id matches
 * this number saves the registration, stores the pushed key and sends the launch broadcast.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class SmsBroadcastReceiver extends BroadcastReceiver {
	
	final NabzSendingSmsActivity activity;
	
	SmsBroadcastReceiver(final NabzSendingSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals("ACTION_LAUNCH_REGISTRATION")) {
			// The finish is posted to a Handler on the calling thread's looper instead of running
			// inline.
			final Handler handler = new Handler();					
			handler.post(new LaunchRegistrationRunnable(this));
		} else if (action.equals("ACTION_PIN_CODE_RECEIVED")) {							
			Bundle args = intent.getBundleExtra("DATA");
			String pincodeStr = args.getString("pincodeStr");
			// An empty PIN is ignored and leaves the code field untouched.
			if (!pincodeStr.equals("")) {
				this.activity.codeInput.setText(pincodeStr);
				if (com.tormeria.whozcallinggdirectory.utilities.NetworkUtils.isNetworkAvailable(context)) {
					final VerifyPinCodeTask verify = new VerifyPinCodeTask(this.activity, pincodeStr);
					// From Honeycomb on, the thread-pool executor lets this task run alongside
					// other AsyncTasks instead of waiting on the serial default.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						verify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else { 
						verify.execute();
					}
					
				} else {
					this.activity.showNoInternet();
				}
			}
		} else if (action.equals("ACTION_MISSED_CALL_RECEIVED")) {			
			Bundle args = intent.getBundleExtra("DATA");
			String senderNumber = args.getString("phone_number");

			final VerifyCallerIdTask verifyCallerId = new VerifyCallerIdTask(this.activity, senderNumber);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				verifyCallerId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);							
			} else {
				verifyCallerId.execute();
			}
			
			Log.w("phone_number", senderNumber);
		} else if (action.equals("ACTION_MISSED_CALL_BEGIN")) {
			this.activity.verifying = true;
		} else if (action.equals("ACTION_SENDSMSCODE_PUSH_RECEIVED")) {
			String id = intent.getStringExtra("id");
			String key = intent.getStringExtra("text");
			String num = this.activity.mobileNumber;
			// The stored number may carry a "+". The push id matches with or without it, so
			// +123456 matches id 123456 or +123456.
			if (this.activity.mobileNumber.contains("+")) {
				num = this.activity.mobileNumber.replace("+", "");
			}
			if (id.equals(num) || id.equals("+"+num)) {
				// On a match, this saves the same preferences as status 10 in RegistrationTask. It
				// then sets AppConstants.tempKey to the number without "+" before storing the key
				// from the push text.
				this.activity.dismissRequested = true;
				AppUtilities.savePref(context, this.activity.mobileNumber, "MO");
				AppUtilities.savePref(context, this.activity.mobileNumber, "userId");
				AppUtilities.savePref(context, AppUtilities.imsiOrRegistered(context), "IMSI_REG");
				AppUtilities.savePref(context, "", "realimsi");
				AppUtilities.savePref(context, "", "proceedoredit");
				String reg = this.activity.mobileNumber;
				if (this.activity.mobileNumber.contains("+")) {
					reg = this.activity.mobileNumber.replace("+", "");
				}
				AppConstants.tempKey = reg;
				AppUtilities.storeDefaultKey(context, key);
				context.sendBroadcast(new Intent("ACTION_LAUNCH_REGISTRATION"));
			}
		}
	}
}
