package com.tormeria.whozcallinggdirectory;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.android.internal.telephony.ITelephony;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * The phone's telephony service as the device would answer the app's hidden-interface call: endCall ends the
 * current call (here it is counted). Only meaningful under {@link PhoneRunner}, where ITelephony is the stand-in
 * that declares endCall. TelephonyManager keeps the first service it finds, so one instance serves a sandbox;
 * install() registers it again for each test (Robolectric resets the service list between tests) and clears the count.
 */
public class DeviceTelephony implements ITelephony {

	private static final DeviceTelephony PHONE = new DeviceTelephony();

	private final Binder binder = new Binder();
	/** How many times the app ended a call. */
	public int endedCalls;

	/** Registers the phone service and returns it with its count cleared. */
	public static DeviceTelephony install() {
		PHONE.endedCalls = 0;
		ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, PHONE);
		return PHONE;
	}

	@Override
	public boolean endCall() {
		endedCalls++;
		return true;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}
}
