/*
 * Legal screen listing FAQ, privacy policy and terms rows. The activity itself is the click
 * listener for all three rows and opens the matching web page through an ACTION_VIEW intent. The
 * action bar uses the back-and-submit layout with submit hidden, and its back button goes through
 * LegalBackListener.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

@SuppressLint("NewApi")
public class LegalActivity extends SherlockActivity implements
OnClickListener {
	private Activity activity ;

	//TextViews
	private TextView titleLabel;
	private ImageView backButton , acceptButton;
	RelativeLayout privacyPolicyLayout ,faqLayout ,termsLayout ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal);
		activity = this;

		//setting action bar 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view=getLayoutInflater().inflate(R.layout.action_bar_back_submit, null);
		titleLabel = (TextView) view.findViewById(R.id.actionBarTitle);
		backButton = (ImageView) view.findViewById(R.id.btnBack);
		acceptButton = (ImageView) view.findViewById(R.id.btnAccept);
		// The shared action bar layout has an accept button this screen does not use. GONE hides
		// it and also frees the space it would take.
		acceptButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new LegalBackListener(this));
		getSupportActionBar().setCustomView(view);

		// customizing title font
		titleLabel.setTypeface(FontLoader.getLightFont(this));
		titleLabel.setText(getResources().getString(R.string.legal));

		///Layouts 

		faqLayout = (RelativeLayout) findViewById(R.id.FaqLayout);
		privacyPolicyLayout = (RelativeLayout) findViewById(R.id.privacyPolicyLayout);
		termsLayout = (RelativeLayout) findViewById(R.id.termsLayout);
		// All three rows share this activity's onClick, which tells them apart by view id.
		faqLayout.setOnClickListener(this);
		privacyPolicyLayout.setOnClickListener(this);
		termsLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		// Each case builds its own ACTION_VIEW intent for its page. A click from any other view
		// reaches default and does nothing.
		switch (view.getId()) {
		case R.id.FaqLayout:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.contactsapp.example/support"));
			startActivity(browserIntent);
			break;
		case R.id.privacyPolicyLayout:
			Intent browserIntentPolicy = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.contactsapp.example/privacy"));
			startActivity(browserIntentPolicy);
			break;
		case R.id.termsLayout:
			Intent browserIntentTerms = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.contactsapp.example/terms"));
			startActivity(browserIntentTerms);
			break;

		default:
			break;
		}
	}
}
