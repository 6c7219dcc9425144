/*
 * Starts the blocked-chat screen from the settings fragment's block chooser dialog, then closes
 * that dialog.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.settings.BlockedChatActivity;

final class BlockedChatClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    BlockedChatClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), BlockedChatActivity.class);
        fragment.startActivity(intent);
        // The dialog closed here is the one the fragment built in its blocked-row click case,
        // which is where it attaches this listener.
        fragment.dialog.dismiss();
    }
    
}
