/*
 * Handles the OK button of the error dialog that CheckRegistrationTask builds: it dismisses the
 * dialog, then finishes the activity that owns the task.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DialogOkClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        task.errorDialog.dismiss();
        task.activity.finish();
    }

    DialogOkClickListener(CheckRegistrationTask checkregistrationtask)
    {
        task = checkregistrationtask;
    }

    final CheckRegistrationTask task;
}
