/*
 * Handles a button of the confirm-number dialog. It closes the dialog, stops the activity's timers
 * while logging any failure there, and then finishes the activity even if stopping the timers
 * threw.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissAndFinishClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.confirmNumberDialog.dismiss();
        try
        {
            activity.stopTimers();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        activity.finish();
    }

    DismissAndFinishClickListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
