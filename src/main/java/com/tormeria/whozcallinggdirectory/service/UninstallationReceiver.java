package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UninstallationReceiver extends BroadcastReceiver {

  String tempText = "";
  String tempLabel = "";
  String tempValue = "";

  public void onReceive(Context context, Intent intent) {
    try {
      intent.getExtras();
      Uri uri = intent.getData();
      String string = uri.toString();

      System.out.print("-------------- " + string);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
