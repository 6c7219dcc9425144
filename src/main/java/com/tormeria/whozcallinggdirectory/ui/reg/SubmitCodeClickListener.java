/*
 * On a click of the submit button, passes the code input's current text, unchanged and untrimmed,
 * to the activity's verifyPin.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class SubmitCodeClickListener
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.verifyPin(activity.codeInput.getText().toString());
    }

    SubmitCodeClickListener(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
