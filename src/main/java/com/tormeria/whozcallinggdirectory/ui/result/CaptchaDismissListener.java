/*
 * Click handler for the captcha screen that closes the activity's error dialog, which must already
 * be assigned before a click can arrive.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class CaptchaDismissListener implements android.view.View.OnClickListener {
    final CaptchaActivity activity;

    CaptchaDismissListener(CaptchaActivity captchaActivity) {
        activity = captchaActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.errorDialog.dismiss();
    }
}
