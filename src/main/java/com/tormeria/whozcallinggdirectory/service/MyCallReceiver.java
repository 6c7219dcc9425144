/*
 * Turns call events from PhonecallReceiver into broadcasts for LocationService. An incoming call
 * from a blocked number is ended and flagged. When caller ID is allowed, incoming calls ask for
 * the popup with an OUT code, and outgoing calls do too when registration is complete. Each ended
 * or missed call closes the popup, stops speech and sends INSERT_DATABASE with a state code and
 * the blocked flag. Missing registration data adds the missed-call broadcasts.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCallReceiver extends PhonecallReceiver
{
	private DatabaseHelper callerIdStore;
	/**
	 * "1" or "0"; set by onIncomingCallStarted, reset by onOutgoingCallStarted, and sent with each
	 * INSERT_DATABASE to mark the call.
	 */
	private String blocked;

	public MyCallReceiver()
	{
		callerIdStore = DatabaseHelper.getInstance();
		blocked = "0";
	}

	@Override
	protected void onIncomingCallStarted (Context context, String number) 
	{
		blocked = "0";
		if(callerIdStore.isBlockedCallUser(AppUtilities.normalizeNumber(context,number)))
		{  		  
			blocked = "1";
			// end the call through the hidden ITelephony interface
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// TelephonyManager has no public call to end a call, so the hidden getITelephony
				// method is reached by reflection. On any reflection failure the stack trace is
				// printed and the call is not ended, yet blocked stays "1".
				Class c =  Class.forName(telephonyManager.getClass().getName());
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				com.android.internal.telephony.ITelephony telephonyService = (ITelephony)m.invoke(telephonyManager); 
				try {
					telephonyService.endCall();
				} 
				catch (RemoteException e) 
				{

				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		if(!AppUtilities.isPackageInstalled (context, AppUtilities.legacyPackageName)){
			SimpleDateFormat df = new SimpleDateFormat ("HH:mm:ss,SSS");
			Log.i("test", "incoming start " + df.format(new Date()));

			// An empty step_reg_done, userId or MO sends ACTION_MISSED_CALL_BEGIN, but the
			// caller-ID checks below still run.
			if(AppUtilities.getPrefString(context, "step_reg_done").equals("") ||
					AppUtilities.getPrefString(context, "userId").equals("") ||
					AppUtilities.getPrefString(context, "MO").equals("")){
				Intent closePopUpIntent = new Intent ("ACTION_MISSED_CALL_BEGIN");
				context.sendBroadcast(closePopUpIntent);
			}

			// Needs ALLOWCALLERID "1". With ISCONTACTCALL "1" every incoming call gets a popup;
			// otherwise only numbers with no contact name get one. OUT is "1" for a saved contact
			// and "2" otherwise.
			if(AppUtilities.getPrefString(context, "ALLOWCALLERID").equals("1")){   
				if(AppUtilities.getPrefString(context, "ISCONTACTCALL").equals("1")){
					Intent closePopUpIntent = new Intent ("pop_up_close");
					context.sendBroadcast(closePopUpIntent);

					Intent showPopUpIntent = new Intent ("show_pop_up");
					Bundle bundle = new Bundle ();

					bundle.putString("NUMBER", number);
					if(!AppUtilities.lookupContactName (number, context).equals(""))
						bundle.putString("OUT", "1");
					else
						bundle.putString("OUT", "2");
					showPopUpIntent.putExtra ("DATA", bundle);
					context.sendBroadcast(showPopUpIntent);
				}else{
					String name = AppUtilities.lookupContactName (number, context);
					if(name.equals("")){
						Intent closePopUpIntent = new Intent ("pop_up_close");
						context.sendBroadcast(closePopUpIntent);

						Intent showPopUpIntent = new Intent ("show_pop_up");
						Bundle bundle = new Bundle ();
						bundle.putString("NUMBER", number);

						if(!AppUtilities.lookupContactName (number, context).equals(""))
							bundle.putString("OUT", "1");
						else
							bundle.putString("OUT", "2");

						showPopUpIntent.putExtra ("DATA", bundle);
						context.sendBroadcast(showPopUpIntent);
					}
				}
			}
		}
	}

	@Override
	protected void onOutgoingCallStarted (Context context, String number) 
	{
		Log.i ("test", "outgoing start");
		blocked = "0";
		// Unlike incoming calls, outgoing calls stop here without any broadcast when registration
		// is incomplete.
		if(AppUtilities.getPrefString(context, "step_reg_done").equals("") ||
				AppUtilities.getPrefString(context, "userId").equals("") ||
				AppUtilities.getPrefString(context, "MO").equals("")){
			return;
		}

		if(AppUtilities.getPrefString(context, "ALLOWCALLERID").equals("1")){
			if(!AppUtilities.isPackageInstalled (context, AppUtilities.legacyPackageName)){
				
				// A popup needs a number accepted by isGlobalNumber and ISOUTGOINGCALL "1". OUT is
				// "3" for a saved contact and "4" otherwise.
				boolean isGlobalRegex = AppUtilities.isGlobalNumber(number);

				if(isGlobalRegex){
					if(AppUtilities.getPrefString(context, "ISOUTGOINGCALL").equals("1")){      
						Intent showPopUpIntent = new Intent ("show_pop_up");
						Bundle bundle = new Bundle ();
						bundle.putString("NUMBER", number);

						if(!AppUtilities.lookupContactName (number, context).equals(""))
							bundle.putString("OUT", "3");
						else
							bundle.putString("OUT", "4");

						showPopUpIntent.putExtra ("DATA", bundle);
						context.sendBroadcast(showPopUpIntent);
					}
				}
			}
		}
	}

	@Override
	protected void onIncomingCallEnded (Context context, String number) {   		
		Log.i("test", "incomming end");
		Intent closePopUpIntent = new Intent ("pop_up_close");
		context.sendBroadcast(closePopUpIntent);

		closePopUpIntent = new Intent ("STOP_SPEAK");
		context.sendBroadcast(closePopUpIntent);

		if(AppUtilities.getPrefString(context, "step_reg_done").equals("") ||
				AppUtilities.getPrefString(context, "userId").equals("") ||
				AppUtilities.getPrefString(context, "MO").equals("")){
			Intent closePopUpIntent1 = new Intent ("ACTION_MISSED_CALL_RECEIVED");
			Bundle bundle = new Bundle ();
			bundle.putString("phone_number", number);
			closePopUpIntent1.putExtra ("DATA", bundle);
			context.sendBroadcast(closePopUpIntent1);
		}

		broadcastState ("1");
	}

	@Override
	protected void onOutgoingCallEnded (Context context) {
		Log.i ("test", "outgoing end");
		Intent closePopUpIntent = new Intent ("pop_up_close");
		context.sendBroadcast(closePopUpIntent);

		closePopUpIntent = new Intent ("STOP_SPEAK");
		context.sendBroadcast(closePopUpIntent);

		broadcastState ("2");
	}    
	@Override
	protected void onMissedCall (Context context, String number) {
		Log.i ("test", "missed call");
		Intent closePopUpIntent = new Intent ("pop_up_close");
		context.sendBroadcast(closePopUpIntent);

		closePopUpIntent = new Intent ("STOP_SPEAK");
		context.sendBroadcast(closePopUpIntent);

		if(AppUtilities.getPrefString(context, "step_reg_done").equals("") ||
				AppUtilities.getPrefString(context, "userId").equals("") ||
				AppUtilities.getPrefString(context, "MO").equals("")){
			Intent closePopUpIntent1 = new Intent ("ACTION_MISSED_CALL_RECEIVED");
			Bundle bundle = new Bundle ();
			bundle.putString("phone_number", number);
			closePopUpIntent1.putExtra ("DATA", bundle);
			context.sendBroadcast(closePopUpIntent1);
		}

		broadcastState ("3");
	}
	/**
	 * Uses the context field stored by PhonecallReceiver.onReceive, so it must run after a
	 * broadcast has arrived. STATE is "1" for an ended incoming call, "2" for an ended outgoing
	 * call and "3" for a missed call.
	 */
	private void broadcastState (String state) {
		Intent insertDatabaseIntent = new Intent ("INSERT_DATABASE");
		Bundle bundle = new Bundle ();
		bundle.putString ("STATE", state);
		bundle.putString ("ISBLOCKED", blocked);
		insertDatabaseIntent.putExtra ("DATA", bundle);
		context.sendBroadcast(insertDatabaseIntent);    	
	}
}
