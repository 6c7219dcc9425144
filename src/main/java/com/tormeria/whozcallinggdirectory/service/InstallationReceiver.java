/*
 * Prints the intent's data URI to standard output. Any exception, such as an intent carrying no
 * data, is caught and its stack trace printed.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class InstallationReceiver extends BroadcastReceiver  {

	String extra1 = "", extra2 = "", extra3 = "";
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			Uri data = intent.getData();
			String pkgName = data.toString();
			System.out.print("-------------- " + pkgName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
