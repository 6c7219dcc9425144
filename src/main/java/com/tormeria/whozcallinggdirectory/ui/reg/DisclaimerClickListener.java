/*
 * Click handler on the start-up disclaimer that marks the disclaimer step done, opens the number
 * entry screen and closes the start-up activity.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class DisclaimerClickListener
        implements View.OnClickListener {
    final StartUp_Activity activity;

    DisclaimerClickListener(StartUp_Activity startUpActivity) {
        activity = startUpActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, NabzEnterNumber.class);
        // The step flag is saved before the new screen starts. Calling finish afterwards keeps the
        // back button from returning to the disclaimer.
        AppUtilities.savePref(activity.getBaseContext(), "1", "STEP_REG_DISCLAIMER");
        activity.startActivity(intent);
        activity.finish();
    }
}
