/*
 * Handles a click on a dialog built by ChatDialogHelper. It first dismisses the dialog, then takes
 * one of two paths. When isRetry is set, it asks the chat activity to run uploadMedia again.
 * Otherwise, with a network available, it reads the stored settings and sends them to the server
 * in a background SettingsUpdateTask. With no network, it opens the no-internet screen instead.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.SettingsUpdateTask;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

/**
 * Click listener for dialogs.
 */
final class ChatDialogClickListener implements View.OnClickListener {
    final ChatDialogHelper dialogHolder;
    private final boolean isRetry;
    private final ChatActivity chatActivity;

    ChatDialogClickListener(ChatDialogHelper dialogHolder, boolean isRetry, ChatActivity chatActivity) {
        this.dialogHolder = dialogHolder;
        this.isRetry = isRetry;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is read from a static field of ChatDialogHelper, not from the dialogHolder
        // instance kept by this listener.
        ChatDialogHelper.dialog.dismiss();
        if (!isRetry) {
            if (NetworkUtils.isNetworkAvailable(chatActivity)) {
                // The five settings are each read as an int from app preferences under the keys
                // shown.
                final int notification = AppUtilities.getPrefInt(chatActivity, "NOTIFICATION");
                final int notificationSecond = AppUtilities.getPrefInt(chatActivity, "ALLOWCALLERID");
                final int selectedLanguage = AppUtilities.getPrefInt(chatActivity, "SELECTED_LANGUAGE");
                final int spEnabled = AppUtilities.getPrefInt(chatActivity, "SPEACH");
                final int showProfile = AppUtilities.getPrefInt(chatActivity, "Show_image");
                // The settings read from preferences go with two fixed values of 1.
                // notificationSecond, the caller-ID setting, fills the fourth slot.
                SettingsUpdateTask settingUpdate = new SettingsUpdateTask(chatActivity, notification,
                        selectedLanguage, 1, notificationSecond, spEnabled, showProfile, 1);
                // executeOnExecutor exists from API level 11, and the thread pool lets this task
                // run alongside other AsyncTasks; older devices fall back to execute().
                if (Build.VERSION.SDK_INT >= 11)
                    settingUpdate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    settingUpdate.execute();
            } else if (chatActivity != null) {
                // Started from the activity's own context, so the no-internet screen opens above
                // the chat screen.
                chatActivity.startActivity(new Intent(chatActivity, NoInternetActivity.class));
            }
        } else
            chatActivity.uploadMedia();

    }
}
