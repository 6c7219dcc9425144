/*
 * Runs the phone-number verification screen. The registration_step value in the starting intent's
 * DATA bundle picks the path: text a generated four-digit code to the bundle's MO number, ask for
 * a PIN, wait for a call, or hand off to the messaging app. Each path may start one of four
 * countdown threads, and the progress-bar maximum is set just before each thread is built;
 * stopTimers, the failure, timeout and abort handlers and onDestroy interrupt them. actionReceiver
 * gets registration broadcasts, and step 0 alone registers the SMS sent and delivered receivers.
 * Entered PINs go through verifyPin to a background task, and finishWithResult returns pinCode to
 * the caller.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import org.json.JSONObject;

import java.security.SecureRandom;

public class NabzSendingSmsActivity extends SherlockActivity {

    TextView endTimeText;
    TextView waitingSmsText;
    TextView progressText1, errorText;
    ProgressBar progressBar;
    Button smsButton;
    Button submitButton;
    Dialog wrongPinDialog;
    Dialog confirmNumberDialog;
    EditText codeInput;
    Activity activity;
    String mobileNumber;
    Thread codeWaitThread, timeoutThread, resendThread, longWaitThread;
    int countdownSeconds;
    String code;
    String alreadyHavePin;
    String sendSmsNumber;
    String registrationStep;
    Bundle dataBundle;
    private TextView progressText2;
    private TextView startTimeText;
    private TextView sendingNumberText;
    private String localNumber;
    private Dialog informDialog;
    private Button emailButton;
    private TextView editNumberText;
    /**
     * Reset to 0 each time the confirm-number dialog is actually built in showConfirmNumberDialog.
     */
    int dialogAttempts = 0;
    /**
     * Set by every onPause and never cleared here. It keeps the first onResume, which runs right
     * after onCreate, from acting on the sendSMSBtnClicked flag.
     */
    private boolean pausedSinceCreate = false;

    BroadcastReceiver sentReceiver, deliveredReceiver;

    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private TextView actionBarTitle;
    /**
     * Progress-bar maxima in seconds. 60 is for the code wait built in onCreate, 90 for
     * prepareVoiceCallTimer, 30 for prepareRetryTimer and 180 for the wait after the messaging-app
     * hand-off.
     */
    private final int codeWaitSeconds = 60;
    private final int voiceWaitSeconds = 90;
    private final int retrySeconds = 30;
    private final int longWaitSeconds = 180;

    @Override
    protected void onPause() {
        super.onPause();
        pausedSinceCreate = true;
    }

    @Override
    protected void onResume() {
        errorText.requestFocus();
        // Only the registration_step "3" branch sets this flag to "1", just before handing off to
        // the messaging app. When it is set, the first resume after a pause clears it and starts
        // the 180 s wait and the send task.
        if (pausedSinceCreate && AppUtilities.getPrefString(activity, "sendSMSBtnClicked").equals("1")) {
            AppUtilities.savePref(activity, "0", "sendSMSBtnClicked");
            timerExpired = false;
            // A new thread is built on every pass because a Thread can be started only once, and
            // onResume can run many times. The one before it is stopped, so one countdown runs.
            if (longWaitThread != null) {
                longWaitThread.interrupt();
            }
            progressBar.setMax(longWaitSeconds);
            longWaitThread = new CountdownThread180(this);

            disableSendButton();
            longWaitThread.start();
            SmsSendTask smsTask = new SmsSendTask(this);
            // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
            // this task run beside other AsyncTasks such as VerifyPinCodeTask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                smsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                smsTask.execute();
            }
        }
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sending_sms);
        primaryTypeface = FontLoader.getSemiboldFont(
                this);
        secondaryTypeface = FontLoader.getRegularFont(
                this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = (LayoutInflater)
                getLayoutInflater();
        View v = inflator.inflate(
                R.layout.action_bar_registration, null);
        actionBarTitle = (TextView) v.findViewById(R.id.actionBarTitle);
        actionBarTitle.setText(getString(R.string.getStarted));
        actionBarTitle.setTypeface(primaryTypeface
                );
        // This overwrites the getStarted text set two lines above, so the title shows
        // smsVerification.
        actionBarTitle.setText(getResources().getString(R.string.smsVerification));
        getSupportActionBar().setCustomView(v);
        activity = this;
        // Listen for registration broadcasts; onDestroy unregisters once
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LAUNCH_REGISTRATION");
        filter.addAction("ACTION_PIN_CODE_RECEIVED");
        filter.addAction("ACTION_MISSED_CALL_RECEIVED");
        filter.addAction("ACTION_MISSED_CALL_BEGIN");
        filter.addAction("ACTION_SENDSMSCODE_PUSH_RECEIVED");
        // actionReceiver is already non-null here because field initializers run when the activity
        // is constructed, before onCreate.
        registerReceiver(actionReceiver, filter);

        // Clears any flag left by an earlier run before step "3" can set it again below. Otherwise
        // the first resume after any pause would start the send task without a new hand-off.
        AppUtilities.savePref(activity, "0", "sendSMSBtnClicked");
        waitingSmsText = (TextView) findViewById(R.id.waitingsmsText);
        progressText1 = (TextView) findViewById(R.id.progressText1);
        progressText2 = (TextView) findViewById(R.id.progressText2);
        errorText = (TextView) findViewById(R.id.SmsVerificationError);
        editNumberText = (TextView) findViewById(R.id.editNumber);
        startTimeText = (TextView) findViewById(R.id.progressStarttext);
        endTimeText = (TextView) findViewById(R.id.progressEndText);
        sendingNumberText = (TextView) findViewById(R.id.sendingSmsNumber);
        this.smsButton = (Button) findViewById(R.id.sendSMS);
        this.emailButton = (Button) findViewById(R.id.sendEmail);

        smsButton.setOnClickListener(new SendSmsClickListener(this));
        emailButton.setOnClickListener(new SupportEmailClickListener(this));
        waitingSmsText.setTypeface(
                primaryTypeface);
        sendingNumberText.setTypeface(primaryTypeface
                );
        progressText1.setTypeface(
                secondaryTypeface);
        progressText2.setTypeface(
                secondaryTypeface);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText1.setText(getResources().getString(R.string.progressText1));
        progressText2.setText(getResources().getString(R.string.progressText2));
        editNumberText.setTypeface(
                secondaryTypeface);
        // Builds the initial end label for the 60 s wait: seconds "0" is padded to "00" and minute
        // "1" to "01", giving "01:00".
        String seconds = new StringBuilder().append(0).toString();
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }

        String minute = new StringBuilder().append(1).toString();
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        endTimeText.setText(new StringBuilder().append(minute).append(":").append(seconds).toString());
        editNumberText.setOnClickListener(new CancelClickListener(this));

        startTimeText.setTypeface(
                secondaryTypeface);
        endTimeText.setTypeface(
                secondaryTypeface);

        startTimeText.setTypeface(
                secondaryTypeface);

        codeInput = (EditText) findViewById(R.id.code);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitCodeClickListener(this));

        codeInput.setOnEditorActionListener(new SubmitCodeEditorActionListener(this));

        // All three threads are built up front, so stopTimers and finishWithResult can interrupt
        // them even if they never start; interrupting an unstarted thread has no effect. After
        // these calls the bar maximum is 30, from prepareRetryTimer, until a branch below changes
        // it.
        progressBar.setMax(codeWaitSeconds);
        codeWaitThread = new CountdownThread(this);
        prepareVoiceCallTimer();
        prepareRetryTimer();
        Intent currentIntent = getIntent();
        // The intent must carry a DATA bundle with MO, MOLOCOCAL, CODE, already_have_pin and
        // registration_step. A missing bundle, or a null already_have_pin or registration_step
        // where it is compared below, throws.
        dataBundle = currentIntent.getBundleExtra("DATA");
        mobileNumber = dataBundle.getString("MO");
        sendingNumberText.setText(mobileNumber);
        localNumber = dataBundle.getString("MOLOCOCAL");
        code = dataBundle.getString("CODE");
        alreadyHavePin = dataBundle.getString("already_have_pin");
        sendSmsNumber = dataBundle.getString("send_sms_number");
        registrationStep = dataBundle.getString("registration_step");

        // "0" means no PIN yet, so a step-driven path runs. Any other value goes straight to PIN
        // entry with no timer.
        if (alreadyHavePin.equals("0")) {

            if (registrationStep.equals("0")) {
                String phone = mobileNumber;
                // nextDouble() * 9999 truncates to 0..9998. Values up to 1000 get 1000 added, so
                // 437 becomes 1437 and 0 becomes 1000, and the code always has four digits
                // (1000..9998).
                int rand = (int) (new SecureRandom().nextDouble() * 9999);
                if (rand <= 1000) {
                    rand = rand + 1000;
                }
                // Stores the whole message text, not just the number, under verification_code.
                AppUtilities.savePref(activity, "Your Ringmark code is: " + rand, "verification_code");
                String message = "Your Ringmark code is: " + rand;
                // Started before the send, so the countdown runs even if sendTextMessage throws
                // below.
                codeWaitThread.start();
                errorText.setVisibility(View.GONE);
                // Both PendingIntents use request code 0, but their actions differ, so they are
                // separate broadcasts that go to the two receivers registered next.
                PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
                PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);

                // ---when the SMS has been sent---
                sentReceiver = new SmsSentResultReceiver(this);
                registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));

                // ---when the SMS has been delivered---
                deliveredReceiver = new SmsDeliveryResultReceiver(this);
                registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));

                // The outer catch covers the send: if it throws, the report is skipped. The inner
                // catch keeps a failed report from affecting the already-sent message.
                try {
                    SmsManager sm = SmsManager.getDefault();
                    // The code goes to the number being verified, mobileNumber. SmsManager fires
                    // sentPI when the radio sends and deliveredPI when a delivery report arrives.
                    sm.sendTextMessage(phone, null, message, sentPI, deliveredPI);

                    // Prepare report
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("MCC", AppUtilities.getPrefString(activity, "MCC"));
                        obj.put("MNC", AppUtilities.getPrefString(activity, "MNC"));
                        obj.put("HANDSET", AppConstants.handsetType);
                        obj.put("MO", phone);
                        obj.put("APPID", "1");
                        obj.put("IMEI", AppUtilities.deviceImei((Context) activity));
                        obj.put("IMSI", AppUtilities.imsiOrRegistered(activity));
                        AppUtilities.sendReportB("CUSTOM", obj, "SendingSmsActivity-sendSMS");
                    } catch (Exception JE) {
                        JE.printStackTrace();
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            } else if (registrationStep.equals("1")) {
                // Step "1" stores the number under PinCodeNumber, shows the PIN input and runs a
                // freshly built 90 s timer, which also sets the bar maximum to 90.
                AppUtilities.savePref(activity, mobileNumber, "PinCodeNumber");
                codeInput.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                timeoutThread = null;
                prepareVoiceCallTimer();
                timeoutThread.start();
            } else if (registrationStep.equals("2")) {
                // Step "2" shows the missed-call texts and starts a freshly built 30 s timer.
                waitingSmsText.setText(R.string.waitingCALL);
                progressText1.setText(R.string.progressTextCall);
                errorText.setText(R.string.verificationCallErrorText);
                resendThread = null;
                prepareRetryTimer();
                resendThread.start();
            } else if (registrationStep.equals("3")) {
                // Step "3" opens the messaging app with a prefilled body addressed to
                // send_sms_number, and starts no timer here.
                Uri uri = Uri.parse("smsto:" + sendSmsNumber);
                // Set before startActivity. The hand-off pauses this screen, so on return onResume
                // sees both pausedSinceCreate and this flag and starts the 180 s wait and the send
                // task.
                AppUtilities.savePref(activity, "1", "sendSMSBtnClicked");
                Intent smsInviteIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsInviteIntent.putExtra("sms_body", "Requesting registration for Ringmark Connect");
                startActivity(smsInviteIntent);
            }

            // Steps "1" and "2" keep their timer's maximum; the others get the 60 s one.
            if (!registrationStep.equals("1") && !registrationStep.equals("2")) {
                progressBar.setMax(codeWaitSeconds);
            }
            // Set to 60 on every step-driven path, including steps "1" and "2".
            this.countdownSeconds = codeWaitSeconds;
            AppUtilities.getPrefString(activity, "CODE");
            AppUtilities.savePref(this, mobileNumber, "KEY_TEMP_NUMBER");
            // Shows "(+" plus the CODE preference plus ")" followed by whatever stripCountryPrefix
            // returns for the local number; this replaces the raw MO text set earlier.
            this.sendingNumberText.setText("(+" + AppUtilities.getPrefString(activity, "CODE") + ")" + AppUtilities.stripCountryPrefix(localNumber));
            // Also hides errorText, so any error shown earlier in onCreate is cleared.
            disableSendButton();
        } else {
            // PIN already held: only the input and submit button stay visible, and the waiting
            // text and every progress view are hidden.
            codeInput.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            waitingSmsText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText1.setVisibility(View.GONE);
            progressText2.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides errorText as well as disabling the button, while enableSendButton leaves errorText as
     * it is. Code that shows an error and then calls this hides the error again.
     */
    public final void disableSendButton() {
        errorText.setVisibility(View.GONE);
        smsButton.setBackgroundResource(R.drawable.bg_rect_gray_selected);
        smsButton.setEnabled(false);
    }

    public final void enableSendButton() {
        smsButton.setBackgroundResource(R.drawable.bg_get_free_btn);
        smsButton.setEnabled(true);
    }

    public final void showConfirmNumberDialog() {
        // While a verification is running, this only records the request in pendingDialog and
        // builds no dialog.
        if (verifying) {
            pendingDialog = true;
        } else {
            pendingDialog = false;
            dialogAttempts =0;
            confirmNumberDialog = new Dialog(
                    activity, R.style.ThemeDialogCustom);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_number_verification, null);
            confirmNumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmNumberDialog.setContentView(dialogView);

            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
            TextView dialogText = (TextView) dialogView.findViewById(R.id.dialogText);
            TextView yourNumberText = (TextView) dialogView.findViewById(R.id.yourNumber);
            TextView yesButton = (TextView) dialogView.findViewById(R.id.yes);
            TextView noButton = (TextView) dialogView.findViewById(R.id.no);

            noButton.setText(getString(R.string.Edit));
            yesButton.setText(getString(R.string.Proceed));
            dialogTitle.setText(getString(R.string.IsThisYournumber));
            yourNumberText.setText("(+" + AppUtilities.getPrefString(activity, "CODE") + ")" + AppUtilities.stripCountryPrefix(localNumber));
            dialogText.setText(getString(R.string.DialogAreYouSure));

            // Proceed gets ResendCodeClickListener, and Edit gets DismissAndFinishClickListener.
            yesButton.setOnClickListener(new ResendCodeClickListener(this));
            noButton.setOnClickListener(new DismissAndFinishClickListener(this));

            confirmNumberDialog.show();
        }
    }

    public final void verifyPin(String code) {
        // code must be non-null. An empty string shows the wrong-PIN dialog without a network
        // check or task.
        if (code.equals("")) {
            showWrongPinDialog();
        } else {
            // Without a network connection, this opens NoInternetActivity instead of starting the
            // task.
            if (NetworkUtils.
                    isNetworkAvailable(activity)) {
                VerifyPinCodeTask verifyPin = new VerifyPinCodeTask(this, code);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    verifyPin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    verifyPin.execute();
                }
            } else {
                showNoInternet();
            }
        }
    }
            /*
             * Set timer for 90 seconds
             */

    public final void prepareVoiceCallTimer() {
        // Only builds the thread and resets the bar maximum; the caller starts it, as step "1"
        // does.
        progressBar.setMax(voiceWaitSeconds);
        timeoutThread = new CountdownThread90(this);
    }

            /*
             * Set timer for 30 seconds
             */
    public final void prepareRetryTimer() {
        // Only builds the thread and resets the bar maximum to 30; step "2" starts it.
        progressBar.setMax(retrySeconds);
        resendThread = new CountdownThread30(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing dialogs are dismissed so they are not left attached to a destroyed window.
        if (wrongPinDialog != null) {
            wrongPinDialog.dismiss();
        }
        if (informDialog != null) {
            informDialog.dismiss();
        }
        stopTimers();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. All three calls share one try, so if one throws, the later ones are not
        // attempted.
        try {
            unregisterReceiver(actionReceiver);
            if (sentReceiver != null) {
                unregisterReceiver(sentReceiver);
            }
            if (deliveredReceiver != null) {
                unregisterReceiver(deliveredReceiver);
            }
        } catch (IllegalArgumentException E) {
            E.printStackTrace();
        }
    }

    /**
     * Prepare notification about network error
     */
    final void showNoInternet() {
        // activity is assigned in onCreate, so this is a no-op only if called before onCreate.
        if (activity != null) {
            Intent i = new Intent(activity, NoInternetActivity.class);
            startActivity(i);
        }
    }

    /**
     * Prepare wrong pin dialog
     */
    public final void showWrongPinDialog() {
        // Each call builds a new dialog and replaces the field, so onDestroy dismisses only the
        // most recent one.
        wrongPinDialog = new Dialog(activity, R.style.ThemeDialogCustom);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_inform_dialog, null);
        wrongPinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wrongPinDialog.setContentView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.dialogTitle);
        title.setText(getResources().getString(R.string.pin_code));
        TextView text = (TextView) dialogView.findViewById(R.id.dialogText);
        text.setText(activity.getString(R.string.wrong_pin));
        LinearLayout okButton = (LinearLayout) dialogView.findViewById(R.id.okLayout);

        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        ok.setText(getResources().getString(R.string.ok_string));

        title.setTypeface(
                primaryTypeface);

        text.setTypeface(FontLoader.getLightFont(
                activity));
        ok.setTypeface(
                primaryTypeface);

        okButton.setOnClickListener(new DismissDialogClickListener2(this));
        wrongPinDialog.show();

    }


    /**
     * Registered in onCreate for the five registration actions and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new SmsBroadcastReceiver(this);
    boolean timerExpired = false;
    /**
     * Empty until set elsewhere. finishWithResult returns it under "key".
     */
    String pinCode = "";
    /**
     * When true, showConfirmNumberDialog defers instead of showing, and sets pendingDialog.
     */
    boolean verifying = false;
    boolean pendingDialog = false;
    boolean dismissRequested = false;

    /**
     * This method handles finishing the activity upon successful verification
     */
    public final void finishWithResult() {
        // The caller gets RESULT_OK with pinCode under "key". The result must be set before
        // finish() to reach the caller.
        Intent result = new Intent();
        result.putExtra("key", pinCode);
        setResult(RESULT_OK, result);

        // Only these two threads are interrupted here. finish() leads to onDestroy, whose
        // stopTimers also covers resendThread and longWaitThread.
        if (codeWaitThread != null) {
            codeWaitThread.interrupt();
        }
        if (timeoutThread != null) {
            timeoutThread.interrupt();
        }
        finish();
    }

    /**
     * This method shows the given text on the UI thread
     *
     * @param text text to show
     */
    final void showMessage(String text) {
        // Posts to the UI thread, so background threads and timer threads can call it.
        runOnUiThread(new SetTextRunnable(this, text));
    }

    /**
     * This method handles failure of verification
     */
    public final void handleFailure() {
        try {
            // The runnable runs later on the UI thread, while stopTimers runs at once on the
            // calling thread. Any exception is only logged.
            runOnUiThread(new RetryRunnable(this));
            stopTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method handles timeout events on the screen
     */
    public final void handleTimeout() {
        try {
            // Same pattern as handleFailure, but it posts ShowErrorRunnable.
            runOnUiThread(new ShowErrorRunnable(this));
            stopTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method stops all  timer threads
     */
    public final void stopTimers() {
        // Every reference is null-checked because longWaitThread is built only by onResume's
        // hand-off path. Interrupting a thread that was built but never started has no effect.
        if (codeWaitThread != null) {
            codeWaitThread.interrupt();
        }
        if (timeoutThread != null) {
            timeoutThread.interrupt();
        }
        if (resendThread != null) {
            resendThread.interrupt();
        }
        if (longWaitThread != null) {
            longWaitThread.interrupt();
        }
    }


    /**
     * This method shows the final error on the UI thread and stops all timers
     */
    public final void abortRegistration() {
        try {
            // Posts ErrorDisplayRunnable and then stops all four timers. Exceptions are only
            // logged.
            runOnUiThread(new ErrorDisplayRunnable(this));
            stopTimers();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

}
