/*
 * Closes the owner's messageDialog on click; that field must already hold a dialog, or the call
 * throws.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissOtherDialogListener implements View.OnClickListener {
    final NabzEnterNumber owner;

    DismissOtherDialogListener(NabzEnterNumber owner) {
        this.owner = owner;
    }

    public final void onClick(View paramView) {
        this.owner.messageDialog.dismiss();
    }
}
