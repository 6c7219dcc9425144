/*
 * Stores the mobile number under the priority_sent preference, shows the verification error text
 * and opens the confirm-number dialog. It touches views, so it must run on the UI thread.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ErrorDisplayRunnable
            implements Runnable
{

    @Override
    public final void run()
    {
        AppUtilities.savePref(activity.activity, activity.mobileNumber, "priority_sent");
        activity.errorText.setText(R.string.verificationErrorText);
        activity.errorText.setVisibility(View.VISIBLE);
        activity.showConfirmNumberDialog();
    }

    ErrorDisplayRunnable(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
