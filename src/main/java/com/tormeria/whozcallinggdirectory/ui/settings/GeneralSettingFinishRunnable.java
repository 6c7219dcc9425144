/*
 * Finishes the general settings activity after being posted by GeneralSettingUpdateReceiver. The
 * null check skips finishing when activity.activity is gone.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

final class GeneralSettingFinishRunnable implements Runnable {
    final GeneralSettingUpdateReceiver widget;

    GeneralSettingFinishRunnable(GeneralSettingUpdateReceiver widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if (widget.activity.activity != null)
            widget.activity.activity.finish();
    }
}
