/*
 * Stand-in for the device's hidden telephony interface, which service/MyCallReceiver reaches through reflection to
 * end a blocked call. The platform that the build compiles against no longer declares endCall; this declares the one
 * method the app calls. The device's own implementation is not rebuilt.
 */
package com.android.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {

	boolean endCall() throws RemoteException;
}
