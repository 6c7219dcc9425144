/*
 * Click handler that closes the captcha activity's error dialog. It reads the errorDialog field at
 * click time, so whichever dialog is current is the one dismissed.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class CaptchaDismissClickListener
        implements View.OnClickListener {
    final CaptchaFirstCheckActivity activity;

    CaptchaDismissClickListener(CaptchaFirstCheckActivity captchaActivity) {
        activity = captchaActivity;
    }

    public final void onClick(View view) {
        activity.errorDialog.dismiss();
    }
}
