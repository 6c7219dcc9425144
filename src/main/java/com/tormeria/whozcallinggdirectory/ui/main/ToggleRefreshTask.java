/*
 * MainReceiver posts this on update_toogle. It shows the main content and puts back the menu
 * button in place of the close button.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class ToggleRefreshTask implements Runnable {
    final MainReceiver receiver;

    ToggleRefreshTask(MainReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.showContent();
        receiver.activity.menuButton.setVisibility(View.VISIBLE);
        receiver.activity.closeButton.setVisibility(View.GONE);
    }
    
}
