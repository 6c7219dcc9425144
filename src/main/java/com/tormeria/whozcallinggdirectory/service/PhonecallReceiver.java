package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public abstract class PhonecallReceiver extends BroadcastReceiver {

	protected Context context;

	static CallStateListener phoneListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;

		if (phoneListener == null) {
			phoneListener = new CallStateListener(this); 
		}

		//We listen to two intents.  The new outgoing call only tells us of an outgoing call.  Using the other states, extras gives us specific information about the call 
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) { 

			//Hand the dialed number to the listener
			phoneListener.setPhoneNumber(intent.getExtras().getString("android.intent.extra.PHONE_NUMBER")); 
		}else {
			//Any other action: listen for call state changes
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	//Derived classes should override these to respond to specific events of interest
	protected abstract void onIncomingCallStarted (Context ctx, String number);	    
	protected abstract void onOutgoingCallStarted (Context ctx, String number);
	protected abstract void onIncomingCallEnded (Context ctx, String number);
	protected abstract void onOutgoingCallEnded (Context ctx);
	protected abstract void onMissedCall (Context ctx, String number);
}
