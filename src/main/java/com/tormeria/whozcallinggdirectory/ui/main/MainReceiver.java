/*
 * Broadcast receiver for the main activity that chooses what to do from the intent's action
 * string. It can post refresh tasks, open the chat list or the update dialog, launch the captcha
 * screen, refresh the action bar, finish the activity or reload favorites. A go_main broadcast
 * tears down the search overlay fragment and brings back the main content. The receiver holds no
 * state of its own; it reads and changes the activity's fields, such as searchFragment, ready,
 * updateShown and inFront. Those fields tie each branch to the rest of the screen.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.result.CaptchaActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class MainReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Each action is checked by a separate if, so one intent runs every branch whose string
        // matches. The strings must match the senders' spelling exactly, for example
        // "update_toogle" and "updata_actionbar".
        final String action = intent.getAction();
        if(action.equals("update_toogle")){
            // new Handler() binds to the looper of the thread running onReceive, so the refresh
            // runs after this call returns, not inline.
            new Handler().post(new ToggleRefreshTask(this));
        }
        if(action.equals("OPEN_CONVERSATION_LIST")){
            activity.showChatFragment();
        }
        if(action.equals("UPDATE_DIALOG")){
            final String keyM = AppUtilities.getPrefString(activity.activity, "KEYUPDATE");
            final String banM = AppUtilities.getPrefString(activity.activity, "BAN");
            final String forceM = AppUtilities.getPrefString(activity.activity, "FORCE");
            // The dialog opens when any of the three preference flags is exactly "1". updateShown
            // stops it from opening a second time.
            if(keyM.equals("1") || banM.equals("1") || forceM.equals("1")) {
                if(!activity.updateShown) {
                    activity.showUpdateDialog();
                }
            }
        }
        // A search from the main box; the search overlay and the result screens open their own.
        if(action.equals("open_captcha") && activity.inFront && activity.searchFragment == null) {
            Intent captcha = new Intent(activity, CaptchaActivity.class);
            captcha.putExtra("DATA", intent.getBundleExtra("DATA"));
            // Request code 1001 identifies the captcha result when it comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(captcha, 1001);
        }
        action.equals("CLOSE_SEARCH");
        if(action.equals("updata_actionbar")) {
            activity.updateActionBar();
        }
        if(action.equals("MOVE_BACK")) {
            activity.finish();
        }
        if(action.equals("update_favorites")) {
            // After the refresh, the static contactSyncTask is set to null. The footer visibility
            // update is then posted, so it runs once this receiver returns.
            activity.refresh();
            MainActivity.contactSyncTask = null;
            new Handler().post(new FavoritesRefreshTask(this));
        }
        if(action.equals("go_main")) {
            String isGoHome = "";
            try {
                // With no extras, the exception leaves isGoHome as "". If the key is missing,
                // getString gives null; the equals call below then throws and is caught, so
                // showContent is skipped.
                isGoHome = intent.getExtras().getString("isGoHome");
            }catch (final Exception ex) {
                
            }
            activity.setupActionBar();
            // The block runs only while activity.ready is true. It clears ready while it works and
            // sets it back at the end, so a false value skips the whole block.
            if(activity.ready) {
                activity.ready = false;
                if(activity.searchFragment != null) {
                    try {
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        // The custom animations apply to the removal of the search overlay.
                        fragmentTransaction.setCustomAnimations(R.anim.slide_up_dialog, R.anim.slide_down_more);
                        fragmentTransaction.remove(activity.searchFragment).commit();
                        // Setting searchFragment to null here is also what lets later open_captcha
                        // broadcasts open the captcha screen from this receiver.
                        activity.searchFragment = null;
                        activity.menuButton.setVisibility(View.VISIBLE);
                        activity.closeButton.setVisibility(View.GONE);
                        activity.setupActionBar();
                        activity.showContent();
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // When there is no search overlay, content is shown only if the sender
                        // passed isGoHome as "1".
                        if(isGoHome.equals("1")) {
                            activity.showContent();
                        }
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
                activity.ready = true;
            }
        }
    }
    
}
