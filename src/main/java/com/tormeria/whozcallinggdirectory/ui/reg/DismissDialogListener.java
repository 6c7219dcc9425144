/*
 * Closes the owning NabzEnterNumber's numberDialog and sends nothing, unlike
 * DismissAndSendListener, which also requests a PIN.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final NabzEnterNumber owner;

    DismissDialogListener(NabzEnterNumber owner) {
        this.owner = owner;
    }

    public final void onClick(View paramView) {
        this.owner.numberDialog.dismiss();
    }
}
