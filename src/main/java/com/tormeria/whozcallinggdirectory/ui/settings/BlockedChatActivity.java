/*
 * Shows the blocked chat users with the same pattern as the blocked-calls list. onResume registers
 * the "ACTION_UPDATE_BLOCK" receiver and loads getBlockedUsers into a HistoryRowAdapter, and
 * onPause unregisters the receiver. Row clicks go to BlockedChatItemClickListener, and the unblock
 * dialog's buttons go to BlockedChatDismissListener and BlockedChatConfirmListener.
 * unblockSelected starts a BlockRequestTask for the chosen row. Unlike the calls screen, this one
 * has no add button and no contact picking.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.HistoryRowAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.CallRecord;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

public class BlockedChatActivity extends SherlockListActivity {

    HistoryRowAdapter blockedAdapter;
    /**
     * Starts at -1 until a row is chosen; unblockSelected reads the row at this index.
     */
    int selectedIndex = -1;
    boolean busy = false;
    ArrayList<CallRecord> blockedItems;
    Dialog unblockDialog;
    private ImageView logoView;
    private TextView emptyText;
    private TextView actionBarTitle;
    private ImageButton backButton;
    private DatabaseHelper blockManager;
    /**
     * Initialized with the field, so onPause unregisters the same instance that onResume
     * registered.
     */
    private BroadcastReceiver updateReceiver = new BlockedChatUpdateReceiver(this);
    private String lastCallerName;

    @Override
    public void onResume() {
        // Registered on each resume and unregistered in onPause, so updates arrive only while the
        // screen is visible.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_BLOCK");
        registerReceiver(updateReceiver, intentFilter);

        blockManager = DatabaseHelper.getInstance();

        // The list is reloaded with a new adapter on each resume, so it reflects the database when
        // the screen returns.
        blockedItems = blockManager.getBlockedUsers();
        blockedAdapter = new HistoryRowAdapter(this, blockedItems);
        getListView().setAdapter(blockedAdapter);
        getListView().setOnItemClickListener(new BlockedChatItemClickListener(this));
        updateEmptyState();
    }

    /**
     * Shows the logo and the "no blocked" text when the list is empty and hides both otherwise;
     * both views are bound in onCreate.
     */
    public final void updateEmptyState() {
        if (blockedItems.size() == 0) {
            logoView.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.noBlocked));
            emptyText.setVisibility(View.VISIBLE);
        }
        else {
            logoView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and custom action bar are set up before super.onCreate is called.
        setContentView(R.layout.fragment_blocked);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayOptions(16);
        View actionView = getLayoutInflater().inflate(R.layout.action_bar_with_back, null);

        actionBarTitle = (TextView) actionView.findViewById(R.id.actionBarTitle);

        backButton = (ImageButton) actionView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new BlockedChatBackListener(BlockedChatActivity.this));
        actionBarTitle.setTypeface(FontLoader.getLightFont(this));
        actionBarTitle.setText(getResources().getString(R.string.blockedchats));
        getSupportActionBar().setCustomView(actionView);
        logoView = (ImageView) findViewById(R.id.logo);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setTypeface(FontLoader.getSemiboldFont(this));
        logoView.setImageResource(R.drawable.empty_blocked);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        unregisterReceiver(updateReceiver);
        super.onPause();
    }

    /**
     * Builds a new Yes/No dialog on each call, using the shared titled layout, and stores it in
     * unblockDialog.
     */
    public final void showUnblockDialog() {
        unblockDialog = new Dialog(this, R.style.ThemeDialogCustom);
        View unblockView = getLayoutInflater().inflate(R.layout.custom_dialog_with_title, null);
        // Has to come before setContentView, because Dialog only accepts window features requested
        // before its content is set.
        unblockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unblockDialog.setContentView(unblockView);

        TextView dialogTitle = (TextView) unblockView.findViewById(R.id.dialogTitle);
        TextView dialogText = (TextView) unblockView.findViewById(R.id.dialogText);
        TextView yesButton = (TextView) unblockView.findViewById(R.id.yes);
        TextView noButton = (TextView) unblockView.findViewById(R.id.no);
        yesButton.setText(getResources().getString(R.string.Yes));
        noButton.setText(getResources().getString(R.string.No));
        noButton.setOnClickListener(new BlockedChatDismissListener(BlockedChatActivity.this));
        yesButton.setOnClickListener(new BlockedChatConfirmListener(BlockedChatActivity.this));
        dialogTitle.setText(getResources().getString(R.string.unblock));
        dialogText.setText(getResources().getString(R.string.unblockConfirmation));

        unblockDialog.show();
    }

    /**
     * selectedIndex must point at a valid row. As on the calls screen, the stored id is passed to
     * the task as it is.
     */
    public final void unblockSelected() {
        // The transaction is ended in finally. An exception while reading the row is swallowed,
        // and the empty state is still refreshed afterwards.
        blockManager.beginTransaction();
        try {
            busy = false;

            String name = blockedItems.get(selectedIndex).getName();
            String number = blockedItems.get(selectedIndex).getNumber();
            String url = blockedItems.get(selectedIndex).getImageUrl();
            String time = blockedItems.get(selectedIndex).getTime();
            lastCallerName = blockedItems.get(selectedIndex).getStatus();
            // Takes the same arguments as on the calls screen, except that 0 is passed where that
            // screen passes 1.
            AsyncTask<Void, Void, Void> unblockChatTask = new BlockRequestTask(this, name, number, url, time, true, 0, lastCallerName);
            // Uses the thread pool from Honeycomb on, where plain execute() would queue this task
            // behind the others.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                unblockChatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { });
            }
            else {
                unblockChatTask.execute();
            }
        }
        catch (Exception e) {

        }
        finally {
            blockManager.endTransaction();
        }
        updateEmptyState();
    }

}
