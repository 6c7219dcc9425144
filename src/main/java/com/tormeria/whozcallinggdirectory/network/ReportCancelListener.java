/*
 * Forwards a cancel of ReportTask's progress dialog to its onCancelled, which closes the HTTP
 * client and cancels the task.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnCancelListener
{
    final ReportTask owner;

    ReportCancelListener( ReportTask task )
    {
        this.owner = task;
    }

    public final void onCancel( DialogInterface dialog )
    {
        this.owner.onCancelled();
    }
}
