/*
 * Broadcast receiver for RequestUserActivity that handles three actions and writes results
 * straight into the activity's fields. MO_REQUESTED is deferred to a RequestUserStatusRunnable
 * through a Handler. ACTION_SHOW_RESULT copies the number and username from the DATA bundle, then
 * acts on the activity's showMode. ACTION_SELECT_REQUEST calls the activity's startRequest. In
 * showMode "2" the user is written to search history and the profile screen replaces this
 * activity; in showMode "1" only a status message is shown.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.profile.UserProfileActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtils;

final class RequestUserReceiver extends BroadcastReceiver {
    final RequestUserActivity requestActivity;

  RequestUserReceiver(RequestUserActivity requestActivity) {
    this.requestActivity = requestActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("MO_REQUESTED")) {
      new Handler().post(new RequestUserStatusRunnable(this, intent));
    }

    else if (action.equals("ACTION_SHOW_RESULT")) {
    
      // mobile and username are set before the branches because both are written to history and
      // passed to the profile screen.
      Bundle bundle = intent.getBundleExtra("DATA");
      this.requestActivity.mobile = bundle.getString("REQUESTEDMO");
      this.requestActivity.username = bundle.getString("USERNAME");

      if (requestActivity.showMode.equals("2")) {
       
        try {
          // The history row takes the activity's fields by position, with today's date and literal
          // "0" in four places. Swapping arguments would store values under the wrong columns.
          DatabaseHelper historyDatabase = DatabaseHelper.getInstance();
          historyDatabase.insertSearchHistory(this.requestActivity.name,
              this.requestActivity.mobile,
              this.requestActivity.imageUrl,
              this.requestActivity.thumbUrl,
              this.requestActivity.emptyValue,
              this.requestActivity.chatStatus,
              this.requestActivity.username,
              this.requestActivity.xmppServer,
              AppUtils.getCurrentDate(),
              this.requestActivity.countryCode,
              this.requestActivity.country,
              "0",
              this.requestActivity.premium,
              "0",
              "0",
              "0",
              this.requestActivity.appId);
          // The profile screen gets the same fields inside a DATA bundle. finish() right after
          // startActivity removes this screen, so back from the profile does not return here.
          Intent userIntent = new Intent(this.requestActivity, UserProfileActivity.class);
          Bundle userBundle = new Bundle();
          userBundle.putString("NAME", this.requestActivity.name);
          userBundle.putString("MO", this.requestActivity.mobile);
          userBundle.putString("IMAGEURL", this.requestActivity.imageUrl);
          userBundle.putString("THUMBURL", this.requestActivity.thumbUrl);
          userBundle.putString("STATUS", this.requestActivity.emptyValue);
          userBundle.putString("COUNTRY", this.requestActivity.country);
          userBundle.putString("CODE", this.requestActivity.countryCode);
          userBundle.putString("XMPPSERVER", this.requestActivity.xmppServer);
          userBundle.putString("ISCHAT", this.requestActivity.chatStatus);
          userBundle.putString("PREMIUM", this.requestActivity.premium);
          // This marker, APPID and USERNAME appear only in this bundle; RequestUserStatusRunnable
          // builds the same bundle without them.
          userBundle.putString("KEY_FROM_Request_User_Activity", "1");
          userBundle.putString("APPID", this.requestActivity.appId);
          userBundle.putString("USERNAME", this.requestActivity.username);
          userIntent.putExtra("DATA", userBundle);
          this.requestActivity.startActivity(userIntent);
          this.requestActivity.finish();
        } catch (Exception localException) {
          localException.printStackTrace();
        }
      }
      

      else if (requestActivity.showMode.equals("1")) {
       
         this.requestActivity.statusText.setText(R.string.numberrequested);
         this.requestActivity.statusText.setVisibility(View.VISIBLE);
          
      }

    }  else if (action.equals("ACTION_SELECT_REQUEST")) {
      this.requestActivity.startRequest();
    }
  }
}
