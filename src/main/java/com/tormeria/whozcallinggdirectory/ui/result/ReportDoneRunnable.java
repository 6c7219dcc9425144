/*
 * ReportReceiver posts this for "SET_REPORT_DONE"; it shows the activity's done text and hides its
 * exist text, the reverse of ReportExistRunnable.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class ReportDoneRunnable implements Runnable
{
    final ReportReceiver receiver;

    ReportDoneRunnable(ReportReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        receiver.activity.doneText.setVisibility(View.VISIBLE);
        receiver.activity.existText.setVisibility(View.GONE);

    }

}
