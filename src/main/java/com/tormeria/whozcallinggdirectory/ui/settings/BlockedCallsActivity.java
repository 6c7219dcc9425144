/*
 * Lists blocked callers from the database helper and lets the user unblock one or add a new
 * number. onResume registers a receiver for "ACTION_UPDATE_BLOCK", reloads the list into a
 * HistoryRowAdapter and refreshes the empty view. onPause unregisters that receiver, so the two
 * calls must stay paired. The public final methods build the dialogs and start requests, and
 * listener classes given this activity are wired to the rows, the dialog buttons and the add
 * button. Both unblocking a row and blocking a picked contact start a BlockRequestTask;
 * blockedItems itself is never edited here.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.HistoryRowAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.CallRecord;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

public class BlockedCallsActivity extends SherlockListActivity {

    private HistoryRowAdapter blockedAdapter;
    /**
     * Index of the row to unblock; it starts at -1, meaning none. unblockSelected reads the row at
     * this index, so it must hold a valid position first.
     */
    int selectedIndex = -1;
    boolean busy = false;
    ArrayList<CallRecord> blockedItems;
    Dialog unblockDialog;
    DatabaseHelper blockManager;
    private ImageView logoView;
    private TextView emptyText;
    private TextView actionBarTitle;
    private ImageView backButton, addButton;
    /**
     * Status of the last row unblocked. onActivityResult also passes it to the block task, with
     * the value left by the last unblock, or null if none has run.
     */
    String lastCallerName;

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered in onPause, so it is active
        // only while the screen is in front.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_BLOCK");
        registerReceiver(updateReceiver, intentFilter);

        blockManager = DatabaseHelper.getInstance();

        // The list and a new adapter are rebuilt on every resume, so changes made while the screen
        // was paused appear when the user returns.
        blockedItems = blockManager.getBlockedCallUsers();
        blockedAdapter = new HistoryRowAdapter(this, blockedItems);
        getListView().setAdapter(blockedAdapter);
        getListView().setOnItemClickListener(new BlockedCallsItemClickListener(this));
        // Runs after blockedItems is set, and it relies on logoView and emptyText, which onCreate
        // binds before onResume runs.
        updateEmptyState();
    }

    /**
     * Builds a fresh Yes/No confirmation in the shared titled-dialog layout on each call and
     * stores it in unblockDialog.
     */
    public final void showUnblockDialog() {
        unblockDialog = new Dialog(this, R.style.ThemeDialogCustom);
        View unblockView = getLayoutInflater().inflate(R.layout.custom_dialog_with_title, null);
        unblockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unblockDialog.setContentView(unblockView);
        TextView dialogTitle = (TextView) unblockView.findViewById(R.id.dialogTitle);
        TextView dialogText = (TextView) unblockView.findViewById(R.id.dialogText);
        TextView yesButton = (TextView) unblockView.findViewById(R.id.yes);
        TextView noButton = (TextView) unblockView.findViewById(R.id.no);
        yesButton.setText(getResources().getString(R.string.Yes));
        noButton.setText(getResources().getString(R.string.No));
        noButton.setOnClickListener(new BlockedCallsDismissListener(BlockedCallsActivity.this));
        yesButton.setOnClickListener(new BlockedCallsConfirmListener(BlockedCallsActivity.this));
        dialogTitle.setText(getResources().getString(R.string.unblock));
        dialogText.setText(getResources().getString(R.string.unblockConfirmation));

        unblockDialog.show();
    }

    /**
     * Created by a field initializer, so onPause unregisters the same instance that onResume
     * registered; unregistering a different instance would make unregisterReceiver throw.
     */
    private BroadcastReceiver updateReceiver = new BlockedCallsUpdateReceiver(this);

    /**
     * Copies the name, number, image URL, time and status of the selected row into a new unblock
     * task. Because the list is not edited here, updateEmptyState reflects the list as it was
     * loaded.
     */
    public final void unblockSelected() {
        // The transaction spans only the reading of the row and the task start. endTransaction
        // runs in finally even if reading the row throws, and the empty catch swallows any
        // exception.
        blockManager.beginTransaction();
        try {
            busy = false;
            String name = blockedItems.get(selectedIndex).getName();
            String number = blockedItems.get(selectedIndex).getNumber();
            String url = blockedItems.get(selectedIndex).getImageUrl();
            String time = blockedItems.get(selectedIndex).getTime();
            lastCallerName = blockedItems.get(selectedIndex).getStatus();
            AsyncTask<Void, Void, Void> unblockTask = new BlockRequestTask(this, name, number, url, time, true, 1, lastCallerName);
            // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
            // executor lets this task run alongside others; on older platforms execute() already
            // uses a pool.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                unblockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { });
            }
            else {
                unblockTask.execute();
            }
        }
        catch (Exception e) {

        }
        finally {
            blockManager.endTransaction();
        }
        updateEmptyState();
    }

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
        // setContentView and the action bar set-up run before super.onCreate in this method.
        setContentView(R.layout.fragment_blocked);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayOptions(16);
        View actionView = getLayoutInflater().inflate(R.layout.action_bar_back_add, null);

        actionBarTitle = (TextView) actionView.findViewById(R.id.actionBarTitle);
        addButton = (ImageView) actionView.findViewById(R.id.btnAccept);

        // A failure to find or wire the back button is printed and skipped, so the rest of the
        // screen still builds.
        try {
            backButton = (ImageView) actionView.findViewById(R.id.btnBack);
            backButton.setOnClickListener(new BlockedCallsBackListener(BlockedCallsActivity.this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        addButton.setOnClickListener(new BlockedCallsMenuListener(this));

        actionBarTitle.setTypeface(FontLoader.getLightFont(this));
        actionBarTitle.setText(getResources().getString(R.string.blockedcalls));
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

    public final void showAddDialog() {
        // The item order fixes the index the pick listener receives: 0 for picking from contacts,
        // 1 for entering a number by hand.
        String[] temp = { getResources().getString(R.string.fromcontacts), getResources().getString(R.string.manuallynumber) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(temp, new BlockedCallsPickListener(BlockedCallsActivity.this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void showPhoneNumberDialog() {

        // A plain titled Dialog, unlike the custom-themed one used for unblocking.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.enter_number);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.phone_number_dialog, null, false);
        final EditText enteredPhoneNumber = (EditText) layout.findViewById(R.id.editText1);
        Button addPhonenumber = (Button) layout.findViewById(R.id.button1);

        // The listener is handed the text field and this dialog, the two final locals of this
        // call.
        addPhonenumber.setOnClickListener(new BlockedCallsAddNumberListener(BlockedCallsActivity.this, enteredPhoneNumber, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Every RESULT_OK result is treated as a contact pick, since the request code is not checked;
     * any failure inside the try is swallowed.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        try {

            if (resultCode == RESULT_OK) {

                Uri contactData = data.getData();
                // managedQuery leaves this cursor's lifecycle to the activity, whereas the phones
                // cursor below is closed here.
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {

                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String number = "";
                    // Only a contact flagged as having a number is looked up; otherwise number
                    // stays empty when it is normalized.
                    if (hasPhone.equalsIgnoreCase("1")) {

                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
                        try {
                            // Takes the first phone row of the contact; any other numbers that
                            // contact has are ignored.
                            phones.moveToFirst();
                            number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        finally {
                            phones.close();
                        }
                    }
                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    number = AppUtilities.normalizeNumber(this, number);

                    // Numbers that are already blocked are skipped, so picking the same contact
                    // twice starts no second request.
                    if (!blockManager.isBlockedCallUser(number)) {
                        AsyncTask<Void, Void, Void> blockUserTask = new BlockRequestTask(this, number, "", "", "", false, 1, lastCallerName);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            blockUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { });
                        }
                        else {
                            blockUserTask.execute();
                        }
                    }
                }
            }
        }
        catch (Exception e) {

        }
    }
}
