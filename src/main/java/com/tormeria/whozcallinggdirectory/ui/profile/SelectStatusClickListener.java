/*
 * Opens SelectStatusActivity for a result; the reply comes back to ProfileActivity's
 * onActivityResult under statusRequestCode, so that is the code to match there.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SelectStatusClickListener implements OnClickListener {

    final ProfileActivity activity;

    SelectStatusClickListener(ProfileActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.activity, SelectStatusActivity.class);
        activity.startActivityForResult(intent, activity.statusRequestCode);
    }
}
