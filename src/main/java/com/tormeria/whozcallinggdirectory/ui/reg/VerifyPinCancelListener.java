/*
 * Forwards a cancel of the PIN progress dialog to the task's onCancelled, which marks the task
 * cancelled and closes its HttpRequester.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.DialogInterface;

final class VerifyPinCancelListener
            implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        task.onCancelled();
    }

    VerifyPinCancelListener(VerifyPinCodeTask verifypincodetask)
    {
        task = verifypincodetask;
    }

    final VerifyPinCodeTask task;
}
