/*
 * Dismisses the AlertDialog handed to the constructor when a dialog button is clicked. The dialog
 * passed to onClick is not the one acted on.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;
    final ChatActivity activity;

    DialogDismissListener(ChatActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
