/*
 * ReportReceiver posts this for "REPORT_EXIST"; it hides the activity's done text and shows its
 * exist text, the reverse of ReportDoneRunnable.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class ReportExistRunnable implements Runnable
{
    final ReportReceiver receiver;

    ReportExistRunnable(ReportReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        receiver.activity.doneText.setVisibility(View.GONE);
        receiver.activity.existText.setVisibility(View.VISIBLE);

    }

}
