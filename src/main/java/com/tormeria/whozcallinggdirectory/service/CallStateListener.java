/*
 * Turns the platform's call-state callbacks into call events on a PhonecallReceiver, keeping the
 * last state, the number and the call direction between callbacks. A repeated state is ignored.
 * Idle is reported as missed, incoming-ended or outgoing-ended according to the previous state and
 * the incoming flag. Outgoing calls rely on setPhoneNumber being called before off-hook, since
 * only ringing fills the number itself.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Date;

public final class CallStateListener extends PhoneStateListener {
    /**
     * Starts at 0, the value of CALL_STATE_IDLE, so a first idle callback is dropped as a repeat.
     */
    int lastState = 0;
    final PhonecallReceiver receiver;
    String phoneNumber;
    boolean incoming;
    Date callTime;

    public CallStateListener(PhonecallReceiver receiver) {

        super();
        this.receiver = receiver;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {

        super.onCallStateChanged(state, incomingNumber);
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                incoming = true;
                callTime = new Date();
                phoneNumber = incomingNumber;
                receiver.onIncomingCallStarted(receiver.context, incomingNumber);
                break;


            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    incoming = false;
                    callTime = new Date();
                    receiver.onOutgoingCallStarted(receiver.context, phoneNumber);
                } else {
                    // Off-hook right after ringing means the incoming call was answered: no new
                    // call event, only the STOP_SPEAK broadcast.
                    receiver.context.sendBroadcast(new Intent("STOP_SPEAK"));
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:

                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    receiver.onMissedCall(receiver.context, phoneNumber);
                } else if (incoming) {
                    receiver.onIncomingCallEnded(receiver.context, phoneNumber);
                } else {
                    receiver.onOutgoingCallEnded(receiver.context);
                }

                break;
            default:
                break;
        }

        lastState = state;

    }

}
