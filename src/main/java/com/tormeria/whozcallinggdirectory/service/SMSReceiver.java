package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import org.json.JSONObject;

public class SMSReceiver extends BroadcastReceiver {
  String tempText = "";
  String tempLabel = "";
  String tempValue = "";

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        Object[] smsextras = (Object[]) extras.get("pdus");
        SmsMessage[] smsList = new SmsMessage[smsextras.length];
        String str = "";
        JSONObject activitiesJson;
        for (int i = 0; i < smsList.length; i++) {
          smsList[i] = SmsMessage.createFromPdu((byte[]) smsextras[i]);
          String strMsgSrc = smsList[i].getOriginatingAddress();
          str += smsList[i].getMessageBody();
        }

        String verificationCode = AppUtilities.getPrefString(context, "verification_code");

        if (str.equals(verificationCode)) {

          abortBroadcast();

          String myNumber = AppUtilities.getPrefString(context, "KEY_TEMP_NUMBER");

          AppUtilities.savePref(context, myNumber, "MO");
          AppUtilities.savePref(context, myNumber, "userId");
          AppUtilities.savePref(context, AppUtilities.imsiOrRegistered(context), "IMSI_REG");
          // The own SMS is checked here, not by the server, which takes the push id's key for it.
          AppUtilities.storeKeyFromPushId(context);
          AppUtilities.savePref(context, "", "realimsi");
          AppUtilities.savePref(context, "", "proceedoredit");

          String number = myNumber;

          if (number.contains("+")) {
            number = number.replace("+", "");
          }
          AppConstants.tempKey = number;

          activitiesJson = new JSONObject();
          try {
            activitiesJson.put("HANDSET", AppConstants.handsetType);
            activitiesJson.put("MO", number);
            activitiesJson.put("IMEI", AppUtilities.deviceImei(context));
            activitiesJson.put("IMSI", AppUtilities.imsiOrRegistered(context));
            AppUtilities.sendReportB("CUSTOM", activitiesJson, "SMSRECEIVER-onReceive");
          } catch (Exception e) {
            e.printStackTrace();
          }
          context.sendBroadcast(new Intent("ACTION_LAUNCH_REGISTRATION"));

        } else if (str.startsWith(AppUtilities.getPrefString(context, "pincodesms"))) {
          // forward the received pin code to the app

          String[] split = str.split(AppUtilities.getPrefString(context, "pincodesms"));

          if (split.length >= 2) {
            String pinSubStr = split[1];

            int pinsize = AppUtilities.getPrefInt(context, "pincodelength");
            String pincodeStr = pinSubStr.substring(0, Math.min(pinSubStr.length(), pinsize));

            Intent broadcastIntent = new Intent("ACTION_PIN_CODE_RECEIVED");
            Bundle bundle = new Bundle();
            bundle.putString("pincodeStr", pincodeStr);
            broadcastIntent.putExtra("DATA", bundle);
            context.sendBroadcast(broadcastIntent);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
