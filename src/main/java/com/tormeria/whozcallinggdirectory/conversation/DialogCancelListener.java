/*
 * Dialog button listener that cancels the dialog whose button was pressed, whatever the button
 * index; it keeps a ForwardActivity reference.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final ForwardActivity activity;
	
    DialogCancelListener(ForwardActivity forwardActivity) {
        this.activity = forwardActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
