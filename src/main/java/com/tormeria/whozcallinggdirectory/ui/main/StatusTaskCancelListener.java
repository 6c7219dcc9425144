/*
 * Forwards a cancel of the progress dialog to the dispatch task's onCancelled override, which
 * calls the AsyncTask base method.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.DialogInterface;

final class StatusTaskCancelListener implements DialogInterface.OnCancelListener
{
    final StatusDispatchTask task;

    StatusTaskCancelListener(StatusDispatchTask task)
    {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        task.onCancelled();
    }
}
