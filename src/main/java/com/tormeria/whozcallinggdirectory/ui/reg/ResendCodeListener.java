/*
 * Forwards a click straight to the owning NabzEnterNumber's resendCode, with no state or checks of
 * its own.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

final class ResendCodeListener implements View.OnClickListener {
    final NabzEnterNumber owner;

    ResendCodeListener(NabzEnterNumber enterNumberActivity) {
        this.owner = enterNumberActivity;
    }

    public final void onClick(View paramView) {
        this.owner.resendCode();
    }
}
