/*
 * Deferred handling of a MO_REQUESTED broadcast, posted by RequestUserReceiver. It stores the
 * intent's STATUS on the activity and may open the profile screen. It then updates the status text
 * according to that status code.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.profile.UserProfileActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtils;

final class RequestUserStatusRunnable implements Runnable {
  final RequestUserReceiver receiver;
  private final Intent intent;

  RequestUserStatusRunnable(RequestUserReceiver receiver, Intent intent) {
    this.receiver = receiver;
    this.intent = intent;
  }

  @Override
  public final void run() {
    // emptyValue is overwritten with this broadcast's STATUS. It is read by the checks below and
    // sent as the profile's STATUS extra.
    this.receiver.requestActivity.emptyValue = this.intent.getStringExtra("STATUS");

    // The profile opens only when the stored NBOFREQUEST preference is not "0" and showMode is
    // "2". Example: NBOFREQUEST "3" with showMode "2" opens it, while "0" keeps this activity.
    if (!AppUtils.getPreference(this.receiver.requestActivity, "NBOFREQUEST").equals("0")
            && receiver.requestActivity.showMode.equals("2")) {

      try {
        // This local intent shadows the field; the received intent is still reached through
        // this.intent below.
        Intent intent = new Intent(this.receiver.requestActivity, UserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("NAME", this.receiver.requestActivity.name);
        bundle.putString("MO", this.receiver.requestActivity.mobile);
        bundle.putString("IMAGEURL", this.receiver.requestActivity.imageUrl);
        bundle.putString("THUMBURL", this.receiver.requestActivity.thumbUrl);
        bundle.putString("STATUS", this.receiver.requestActivity.emptyValue);
        bundle.putString("COUNTRY", this.receiver.requestActivity.country);
        bundle.putString("CODE", this.receiver.requestActivity.countryCode);
        bundle.putString("XMPPSERVER", this.receiver.requestActivity.xmppServer);
        bundle.putString("ISCHAT", this.receiver.requestActivity.chatStatus);
        bundle.putString("PREMIUM", this.receiver.requestActivity.premium);
        intent.putExtra("DATA", bundle);
        this.receiver.requestActivity.startActivity(intent);
        this.receiver.requestActivity.finish();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // This still runs after finish() above, since finish only schedules the close. Codes "1" and
    // "800" only set the text, "900" also makes the view visible, and any other code leaves it
    // unchanged.
    if (this.receiver.requestActivity.emptyValue.equals("1")) {
       
      this.receiver.requestActivity.statusText.setText(this.intent.getStringExtra("STATUS_TEXT"));
      
    } else if (this.receiver.requestActivity.emptyValue.equals("900")) {
     
      String statusText = this.intent.getStringExtra("STATUS_TEXT");
      this.receiver.requestActivity.statusText.setText(statusText);
      this.receiver.requestActivity.statusText.setVisibility(View.VISIBLE);
      
    } else if (this.receiver.requestActivity.emptyValue.equals("800")) {
      this.receiver.requestActivity.statusText.setText(this.intent.getStringExtra("STATUS_TEXT"));
    }
  }
}
