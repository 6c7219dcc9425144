/*
 * Broadcast receiver held by a CaptchaActivity that reacts only to ACTION_REFRESH_CAPTCHA. It
 * hands the work to a WrongCaptchaRunnable, built from this receiver and the intent, by posting it
 * to a Handler on the current thread's looper.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class CaptchaRefreshReceiver extends BroadcastReceiver {
  final CaptchaActivity captchaActivity;

  CaptchaRefreshReceiver(CaptchaActivity captchaActivity) {
    this.captchaActivity = captchaActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("ACTION_REFRESH_CAPTCHA")) {
      new Handler().post(new WrongCaptchaRunnable(this, intent));
    }
  }
}
