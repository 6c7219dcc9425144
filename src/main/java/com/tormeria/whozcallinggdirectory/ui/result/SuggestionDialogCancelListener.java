/*
 * SuggestionSubmitTask attaches this to its progress dialog; when the dialog is cancelled it runs
 * the task's onCancelled, which cancels the task and closes its HTTP client.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.DialogInterface;

final class SuggestionDialogCancelListener implements DialogInterface.OnCancelListener
{
    final SuggestionSubmitTask task;

    SuggestionDialogCancelListener(SuggestionSubmitTask task)
    {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.onCancelled();
    }

}
