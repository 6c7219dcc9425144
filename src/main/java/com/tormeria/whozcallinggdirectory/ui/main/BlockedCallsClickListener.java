/*
 * Starts the blocked-calls screen from the settings fragment's block chooser dialog, then closes
 * that dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.settings.BlockedCallsActivity;

final class BlockedCallsClickListener implements View.OnClickListener{

	final SettingsFragment fragment;

    BlockedCallsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	Intent intent = new Intent(fragment.getActivity(), BlockedCallsActivity.class);
    	fragment.startActivity(intent);
    	// The fragment assigns dialog in its blocked-row case before it attaches this listener, so
    	// the field is set by the time this click arrives.
    	fragment.dialog.dismiss();
    }
}
