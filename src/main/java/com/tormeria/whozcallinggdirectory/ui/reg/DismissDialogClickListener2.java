/*
 * Closes the wrong-PIN dialog and nothing else, leaving the activity and its timers as they are.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissDialogClickListener2
            implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.wrongPinDialog.dismiss();
    }

    DismissDialogClickListener2(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
