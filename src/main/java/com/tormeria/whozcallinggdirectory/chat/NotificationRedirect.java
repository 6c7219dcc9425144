/*
 * Routes a tap on a chat notification and then closes itself at once. If a running task has
 * MainActivity as its base, it either broadcasts a request to open the conversation list or opens
 * ChatActivity for the single contact. Otherwise it hands the notification bundle to SplashScreen.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tormeria.whozcallinggdirectory.ui.SplashScreen;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import java.util.List;

public class NotificationRedirect extends SherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a "DATA" bundle. Without one, the next line throws a
		// NullPointerException.
		Bundle databundle = getIntent().getBundleExtra("DATA");
		String jId = databundle.getString("USER_J_ID");
		String cName = databundle.getString("USERNAME");
		// A missing "COUNT" reads as 0 and takes the single-conversation path.
		int count = databundle.getInt("COUNT");
		String contactAppId = databundle
				.getString("BUNDLE_CONTACT_APPID");
		String contactMo = databundle.getString("BUNDLE_CONTACT_MO");
		Boolean isForeground = false;
		ActivityManager am = (ActivityManager) getBaseContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskInfo = am
				.getRunningTasks(Integer.MAX_VALUE);
		// isForeground becomes true when any listed task has MainActivity as its base, in any
		// position in the list, compared without regard to case.
		for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfo) {
			if (MainActivity.class.getCanonicalName().equalsIgnoreCase(
					runningTaskInfo.baseActivity.getClassName())) {
				isForeground = true;
				break;
			}
		}
		if (isForeground) {
			// Example: a count of 3 sends the broadcast, while a count of 1 or 0 opens the chat
			// directly.
			if (count > 1) {
				Intent i = new Intent("OPEN_CONVERSATION_LIST");
				sendBroadcast(i);
			} else {
				Bundle b = new Bundle();
				b.putString("BUNDLE_CONTACT_ID", jId);
				b.putString("BUNDLE_CONTACT_NAME", cName);
				b.putString("BUNDLE_CONTACT_THUMB_URL", "");
				b.putString("BUNDLE_FROM_NOTIFICATION", "1");
				b.putString("BUNDLE_CONTACT_APPID",
						contactAppId);
				b.putString("BUNDLE_CONTACT_MO", contactMo);
				Intent intent2 = new Intent(this, ChatActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(b);
				startActivity(intent2);
			}

		} else {
			databundle.putString("BUNDLE_CONTACT_APPID",
					contactAppId);
			databundle.putString("BUNDLE_CONTACT_MO", contactMo);
			// Passes the whole notification bundle on under the same "DATA" key.
			Intent intent2 = new Intent(this, SplashScreen.class).putExtra(
					"DATA", databundle);
			startActivity(intent2);
		}
		// Runs on every path, so this activity never stays on screen.
		finish();
	}
}
