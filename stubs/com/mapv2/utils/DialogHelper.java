/*
 * Stand-in for the map helper library's DialogHelper (com.mapv2.utils). Replaces that library,
 * which no package registry serves. Shows a titled message in an AlertDialog with an OK button.
 */
package com.mapv2.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

	public void showAlert(Context context, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
