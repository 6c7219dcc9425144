/*
 * Shows the app's about screen: a custom action bar with a back button, the app version and stored
 * user id, fixed link texts, and rows that respond to taps. onCreate binds every view, applies the
 * shared fonts and fills the texts once. onClick then routes each tapped row by its view id. Six
 * link rows open WebViewActivity with an address in the "URL" extra, and the report row hands a
 * mail intent to a chooser. The deactivate row builds a confirmation dialog whose two buttons are
 * wired to listener classes that are given this activity.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.WebViewActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

/**
 * Implements OnClickListener itself, so the single onClick below serves all eight rows registered
 * in onCreate.
 */
public class AboutActivity extends SherlockActivity implements OnClickListener {

    private TextView actionBarTitle;
    private ImageButton backButton;
    private TextView versionView, registerNumberView, websiteView, facebookView, twitterView, googleView, instagramView,
            blogView, reportView, deactivateView;
    private TextView versionTextView, numberView, facebookText, twitterText, googleText, instagramText, blogText,
            websiteText;
    private TextView informationText, getInTouchText, helpText;
    /**
     * Holds this activity; onClick uses it as the dialog's context and as the source of the layout
     * inflater.
     */
    Activity activity;
    /**
     * Kept in a field rather than a local, so the activity still references the dialog after
     * onClick returns; each tap on the deactivate row replaces it with a new dialog.
     */
    Dialog deactivateDialog;

    /**
     * The tappable rows; each has this activity as its click listener, and onClick tells them
     * apart by view id.
     */
    RelativeLayout websiteLayout, facebookLayout, twitterLayout, googleLayout, instagramLayout, blogLayout,
            reportBugLayout, deactivateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Custom display must be enabled for the view passed to setCustomView below to be shown in
        // the action bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayOptions(16);
        // Inflated with no parent, so the view is attached to the action bar only by the
        // setCustomView call further down.
        View actionView = getLayoutInflater().inflate(R.layout.action_bar_with_back, null);

        actionBarTitle = (TextView) actionView.findViewById(R.id.actionBarTitle);

        backButton = (ImageButton) actionView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new AboutBackListener(this));

        // The title uses the light font; below, the labels get the regular font and the value
        // texts the bold font.
        actionBarTitle.setTypeface(FontLoader.getLightFont(this));

        actionBarTitle.setText(getResources().getString(R.string.ABOUT));

        getSupportActionBar().setCustomView(actionView);

        activity = this;
        versionView = (TextView) findViewById(R.id.Version);
        registerNumberView = (TextView) findViewById(R.id.RegisterNumber);
        websiteView = (TextView) findViewById(R.id.website);
        facebookView = (TextView) findViewById(R.id.facebook);
        twitterView = (TextView) findViewById(R.id.twitter);
        googleView = (TextView) findViewById(R.id.google);
        instagramView = (TextView) findViewById(R.id.instagram);
        blogView = (TextView) findViewById(R.id.blog);
        reportView = (TextView) findViewById(R.id.report);
        deactivateView = (TextView) findViewById(R.id.deactivate);

        websiteLayout = (RelativeLayout) findViewById(R.id.WebsiteLayout);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebookLayout);
        twitterLayout = (RelativeLayout) findViewById(R.id.twitterLayout);
        googleLayout = (RelativeLayout) findViewById(R.id.googleLayout);
        instagramLayout = (RelativeLayout) findViewById(R.id.instagramLayout);
        blogLayout = (RelativeLayout) findViewById(R.id.blogLayout);
        reportBugLayout = (RelativeLayout) findViewById(R.id.ReportBugLayout);
        deactivateLayout = (RelativeLayout) findViewById(R.id.deactivateLayout);

        informationText = (TextView) findViewById(R.id.information);
        getInTouchText = (TextView) findViewById(R.id.getInTouch);
        helpText = (TextView) findViewById(R.id.Help);

        // All eight rows route to this activity's onClick; a row left out here would not respond
        // to taps.
        websiteLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        blogLayout.setOnClickListener(this);
        reportBugLayout.setOnClickListener(this);
        deactivateLayout.setOnClickListener(this);

        getInTouchText.setTypeface(FontLoader.getRegularFont(this));
        informationText.setTypeface(FontLoader.getRegularFont(this));
        helpText.setTypeface(FontLoader.getRegularFont(this));

        versionView.setTypeface(FontLoader.getRegularFont(this));
        registerNumberView.setTypeface(FontLoader.getRegularFont(this));
        websiteView.setTypeface(FontLoader.getRegularFont(this));
        facebookView.setTypeface(FontLoader.getRegularFont(this));
        twitterView.setTypeface(FontLoader.getRegularFont(this));
        googleView.setTypeface(FontLoader.getRegularFont(this));
        instagramView.setTypeface(FontLoader.getRegularFont(this));
        blogView.setTypeface(FontLoader.getRegularFont(this));
        reportView.setTypeface(FontLoader.getRegularFont(this));
        deactivateView.setTypeface(FontLoader.getRegularFont(this));

        // Get Reference to variables
        versionTextView = (TextView) findViewById(R.id.Version_txt);
        numberView = (TextView) findViewById(R.id.Number);
        websiteText = (TextView) findViewById(R.id.website_text);
        facebookText = (TextView) findViewById(R.id.facebook_text);
        twitterText = (TextView) findViewById(R.id.twitter_text);
        googleText = (TextView) findViewById(R.id.google_text);
        instagramText = (TextView) findViewById(R.id.instagram_text);
        blogText = (TextView) findViewById(R.id.blog_text);

        // apply custom fonts
        versionTextView.setTypeface(FontLoader.getBoldFont(this));
        numberView.setTypeface(FontLoader.getBoldFont(this));
        websiteText.setTypeface(FontLoader.getBoldFont(this));
        facebookText.setTypeface(FontLoader.getBoldFont(this));
        twitterText.setTypeface(FontLoader.getBoldFont(this));
        googleText.setTypeface(FontLoader.getBoldFont(this));
        instagramText.setTypeface(FontLoader.getBoldFont(this));
        blogText.setTypeface(FontLoader.getBoldFont(this));

        // set values for about
        versionTextView.setText(AppUtilities.appVersionName(AboutActivity.this));
        numberView.setText((AppUtilities.getPrefString(this, "userId")));
        // Link texts are fixed strings rather than resources, so they stay the same in every
        // language.
        websiteText.setText("@www.sampledialer.example");

        facebookText.setText("Sample Dialer");
        twitterText.setText("@Sample Dialer");
        instagramText.setText("@Sample Dialer");
        googleText.setText("Sample Dialer");
        // twitterText receives the same value a second time, so its displayed text is unchanged.
        twitterText.setText("@Sample Dialer");
        blogText.setText("@www.sampledialer.example");
    }

    @Override
    public void onClick(View v) {
        // Only the six link cases assign this; the report and deactivate cases build their own
        // locals.
        Intent openWebViewIntent;

        // Dispatches on the tapped view's id; an id with no matching case does nothing.
        switch (v.getId()) {

        case R.id.WebsiteLayout:
            // Each link case starts WebViewActivity and passes only the address, under the "URL"
            // key.
            openWebViewIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            openWebViewIntent.putExtra("URL", "http://www.sampledialer.example");
            startActivity(openWebViewIntent);
            break;

        case R.id.facebookLayout:
            openWebViewIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            openWebViewIntent.putExtra("URL", "https://m.facebook.com/SampleDialer.Page");
            startActivity(openWebViewIntent);
            break;

        case R.id.twitterLayout:
            openWebViewIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            openWebViewIntent.putExtra("URL", "https://twitter.com/SampleDialer");
            startActivity(openWebViewIntent);
            break;

        case R.id.googleLayout:
            openWebViewIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            openWebViewIntent.putExtra("URL", "http://plus.google.com/000000000000000000000");
            startActivity(openWebViewIntent);
            break;

        case R.id.instagramLayout:
            openWebViewIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            openWebViewIntent.putExtra("URL", "http://instagram.com/sample_dialer");
            startActivity(openWebViewIntent);
            break;

        case R.id.blogLayout:
            openWebViewIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            openWebViewIntent.putExtra("URL", "https://blog.sampledialer.example/");
            startActivity(openWebViewIntent);
            break;

        case R.id.ReportBugLayout:
            // Written to support, as the settings' contact row is; the rfc822 type limits the
            // chooser to apps that handle mail.
            Intent reportIntent = new Intent(Intent.ACTION_SEND);
            reportIntent.setType("message/rfc822");
            reportIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@appsite.example" });
            reportIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Report));
            // A null title leaves the chooser with the platform's default heading; createChooser
            // shows the picker even when only one mail app matches.
            startActivity(Intent.createChooser(reportIntent, null));
            break;

        case R.id.deactivateLayout:
            // A new dialog is built on every tap, using the custom dialog theme and the shared
            // titled-dialog layout.
            deactivateDialog = new Dialog(activity, R.style.ThemeDialogCustom);
            // This local deactivateView is the dialog's inflated root and hides the TextView field
            // of the same name only inside this case.
            View deactivateView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_with_title, null);
            // The window feature has to be requested before setContentView, or Dialog throws. It
            // drops the platform title so that only the layout's own title view shows.
            deactivateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deactivateDialog.setContentView(deactivateView);
            TextView dialogTitle = (TextView) deactivateView.findViewById(R.id.dialogTitle);
            TextView dialogText = (TextView) deactivateView.findViewById(R.id.dialogText);
            TextView yesButton = (TextView) deactivateView.findViewById(R.id.yes);
            TextView noButton = (TextView) deactivateView.findViewById(R.id.no);
            // The shared layout's yes and no buttons are relabelled Proceed and Back for this
            // dialog.
            yesButton.setText(getResources().getString(R.string.Proceed));
            noButton.setText(getResources().getString(R.string.Back));
            // Back goes to AboutDismissListener and Proceed to AboutSyncListener, and each is
            // given this activity.
            noButton.setOnClickListener(new AboutDismissListener(AboutActivity.this));
            yesButton.setOnClickListener(new AboutSyncListener(AboutActivity.this));
            dialogTitle.setText(getResources().getString(R.string.deactivatetitle));
            dialogText.setText(getResources().getString(R.string.deactivatetext));

            deactivateDialog.show();
            break;
        }
    }

}
