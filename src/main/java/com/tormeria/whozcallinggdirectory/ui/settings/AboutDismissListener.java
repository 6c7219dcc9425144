/*
 * Closes the About screen's deactivate dialog when its dismiss button is tapped, so no
 * deactivation task is started.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.view.View;

final class AboutDismissListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deactivateDialog.dismiss();
    }
}
