/*
 * Click handler that stops the activity's timeout thread, if one exists, and then closes the
 * activity. A failure while interrupting is only logged, so the activity still finishes.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class CancelClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        try
        {
            if (activity.timeoutThread != null)
                activity.timeoutThread.interrupt();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        activity.finish();
    }

    CancelClickListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
