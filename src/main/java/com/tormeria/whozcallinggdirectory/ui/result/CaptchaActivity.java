/*
 * Shows a captcha image and lets the user refresh it or submit an answer. The actual work is done
 * by separate task and listener classes that read this activity's package-visible fields. onCreate
 * reads the "DATA" bundle from the launching intent: the image as base64, the country code, search
 * value, search country and "more". It then starts decoding the image off the main thread.
 * parseResponse fills status fields from a server JSON reply, and showErrorDialog displays them.
 * The "ACTION_REFRESH_CAPTCHA" broadcast is listened for only while the activity is resumed.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaActivity extends SherlockActivity {

    EditText captchaText;

    FrameLayout refreshButton;

    Bundle dataBundle;

    /**
     * Registered in onResume and unregistered in onPause. The pair must stay balanced, because
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver refreshReceiver = new CaptchaRefreshReceiver(this);

    private TextView refreshLabel;

    Dialog errorDialog;

    private TextView submitLabel;

    FrameLayout submitButton;

    /**
     * Remains "-100" until parseResponse reads STATUSCODE.
     */
    String statusCode = "-100";

    byte[] captchaBytes;

    Bitmap captchaBitmap;

    /**
     * Starts as "Error" so showErrorDialog has text even when no reply was parsed.
     */
    private String status = "Error";

    String searchValue;

    private String statusDescription = "Error";

    String searchCountry;

    private String statusDescriptionAr = "Error";

    String countryCode;

    int more;

    NumberSearchTask submitTask;

    private JSONObject response;

    SearchTask fetchTask;

    Dialog progressDialog;

    String b64;
    CaptchaTask errorDialogTask;

    ProgressBar progressBar;

    ImageView captchaImage;

    Activity activity;

    protected void onPause() {
        unregisterReceiver(this.refreshReceiver);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        IntentFilter ft = new IntentFilter();
        ft.addAction("ACTION_REFRESH_CAPTCHA");
        registerReceiver(this.refreshReceiver, ft);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_captcha);
        activity = this;
        refreshButton = (FrameLayout) findViewById(R.id.refreshbutton);
        submitButton = (FrameLayout) findViewById(R.id.submitbutton);
        refreshLabel = (TextView) findViewById(R.id.Refresh);
        submitLabel = (TextView) findViewById(R.id.Submit);
        captchaText = (EditText) findViewById(R.id.captcha_text);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        progressDialog = new Dialog(this, R.style.NewDialog);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressbar_view);
        // getBundleExtra returns null without a "DATA" extra, and the next line would then throw,
        // so every launch must supply it.
        dataBundle = getIntent().getBundleExtra("DATA");
        b64 = dataBundle.getString("b64");
        countryCode = dataBundle.getString("country_code");
        searchValue = dataBundle.getString("search_value");
        searchCountry = dataBundle.getString("search_country");
        more = dataBundle.getInt("more");
        // Without b64 no decode task starts and the image view keeps its layout default.
        if (b64 != null) {
            // From API 11, execute() runs tasks one at a time on a shared serial executor. Using
            // the thread pool keeps this decode from queuing behind other tasks.
            if (Build.VERSION.SDK_INT >= 11) {
                new CaptchaImageTask(this, b64).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else
                new CaptchaImageTask(this, b64).execute(new Void[0]);
        }
        refreshButton.setOnClickListener(new CaptchaRefreshListener(this));
        submitButton.setOnClickListener(new CaptchaSubmitListener(this));
        captchaText
                .setOnEditorActionListener(new CaptchaEditorActionListener(
                        this));
    }

    public final void parseResponse(final String data) {
        try {
            // Fields are set in order. If a key is missing, getString throws and the fields after
            // it keep their previous values. For example, a reply with STATUSCODE and STATUS but
            // no STATUSDESCRIPTION updates those two and leaves the description as "Error".
            // Invalid JSON changes nothing.
            this.response = new JSONObject(data);
            this.statusCode = this.response.getString("STATUSCODE");
            this.status = this.response.getString("STATUS");
            this.statusDescription = this.response.getString("STATUSDESCRIPTION");
            this.statusDescriptionAr = this.response.getString("STATUSDESCRIPTIONAR");
        }
        catch (final JSONException paramString1) {
            paramString1.printStackTrace();
        }
    }

    public final void showErrorDialog() {
        // Each call builds a new dialog and overwrites errorDialog, so the field always refers to
        // the latest one.
        this.errorDialog = new Dialog(this.activity, R.style.ThemeDialogCustom);
        View dialogErrorLayout = this.activity.getLayoutInflater().inflate(
                R.layout.custom_inform_dialog, null);
        // 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        this.errorDialog.requestWindowFeature(1);
        this.errorDialog.setContentView(dialogErrorLayout);
        TextView dialogTitle = (TextView) dialogErrorLayout
                .findViewById(R.id.dialogTitle);
        dialogTitle.setText(this.activity.getResources().getString(
                R.string.ErrorLabel));
        TextView dialogText = (TextView) dialogErrorLayout
                .findViewById(R.id.dialogText);

        // Falls back to the short status when the description is empty. For example,
        // STATUSDESCRIPTION "" with STATUS "Error" shows "Error".
        if (!(this.statusDescription.equals(""))) {
            dialogText.setText(this.statusDescription);
        } else {
            dialogText.setText(this.status);
        }
        LinearLayout okButton = (LinearLayout) dialogErrorLayout
                .findViewById(R.id.okLayout);
        TextView okText = (TextView) dialogErrorLayout
                .findViewById(R.id.ok);
        okText.setText(this.activity.getResources().getString(R.string.TryAgain));
        dialogTitle.setTypeface(FontLoader.getSemiboldFont(this.activity));
        dialogText.setTypeface(FontLoader.getLightFont(this.activity));
        okText.setTypeface(FontLoader.getSemiboldFont(this.activity));
        okButton.setOnClickListener(new CaptchaDismissListener(this));
        this.errorDialog.show();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Either task may still be null if it never started. cancel(true) also allows a running
        // task's thread to be interrupted.
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        if (this.submitTask != null) {
            this.submitTask.cancel(true);
        }
        setResult(Activity.RESULT_CANCELED);
    }
}
