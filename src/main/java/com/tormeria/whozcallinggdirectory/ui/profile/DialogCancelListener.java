/*
 * Cancelling the dialog this is attached to also closes ProfileActivity's progress dialog; the
 * null check covers a cancel that comes before any progress dialog exists.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ProfileActivity activity;

    DialogCancelListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
