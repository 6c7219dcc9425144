/*
 * Asks the owner to send the PIN code again to the number saved in the "PinCodeNumber" preference,
 * passing the flag "1" where DismissAndSendListener passes "0".
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class PinCodeSendListener implements View.OnClickListener {
    final NabzEnterNumber owner;

    PinCodeSendListener(NabzEnterNumber NabzEnterNumber) {
        this.owner = NabzEnterNumber;
    }

    public final void onClick(View paramView) {
        this.owner.sendPinCode(
                AppUtilities.getPrefString(NabzEnterNumber.context, "PinCodeNumber"), "1");
    }
}
