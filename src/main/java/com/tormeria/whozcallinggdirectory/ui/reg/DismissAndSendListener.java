/*
 * Closes the owner's number dialog, then asks the owner to send a PIN code to the number captured
 * when this listener was built, passing the flag "0".
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class DismissAndSendListener implements View.OnClickListener {
    private final String phoneNumber;
    final NabzEnterNumber owner;

    DismissAndSendListener(NabzEnterNumber owner, String number) {
        this.owner = owner;
        this.phoneNumber = number;
    }

    public final void onClick(View paramView) {
        this.owner.numberDialog.dismiss();
        this.owner.sendPinCode(this.phoneNumber, "0");
    }
}
