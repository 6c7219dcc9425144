/*
 * Privacy screen with one switch whose state comes from the stored PRIVACYMOSTATUS value. A Save
 * text in the action bar goes to PrivacySaveClickListener, and the back button goes to
 * PrivacyCloseListener. The switch has both a checked-change listener and a click listener.
 * showNoInternet is a static helper that opens the no-internet screen from this activity.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import de.ankri.views.Switch;

@SuppressLint("NewApi")
public class PrivacyNumberAcitivity extends SherlockActivity {

	Activity activity ;
	/**
	 * Holds the ISPRIVACYMOENABLED string read in onCreate; the switch state is read from a
	 * different key, PRIVACYMOSTATUS.
	 */
	String privacyStatus ;
	private ImageView backButton , acceptButton;
	Switch privacySwitch ;
	private TextView titleLabel , actionBarText ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_number);
		activity =this ;
		//setting action bar 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view=getLayoutInflater().inflate(R.layout.action_bar_back_text, null);
		titleLabel = (TextView) view.findViewById(R.id.actionBarTitle);
		backButton = (ImageView) view.findViewById(R.id.btnBack);
		acceptButton = (ImageView) view.findViewById(R.id.btnAccept);
		actionBarText = (TextView) view.findViewById(R.id.actionBarText);
		// The accept icon is hidden; on this screen the Save text is the save control.
		acceptButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new PrivacyCloseListener(PrivacyNumberAcitivity.this));
		actionBarText.setText(getResources().getString(R.string.save));
		actionBarText.setOnClickListener(new PrivacySaveClickListener(PrivacyNumberAcitivity.this));
		getSupportActionBar().setCustomView(view);

		// customizing title font
		titleLabel.setTypeface(FontLoader.getLightFont(this));
		titleLabel.setText(getResources().getString(R.string.Privacy));

		privacySwitch = (Switch) findViewById(R.id.reminderSwitch);
		privacyStatus = AppUtilities.getPrefString(getBaseContext(), "ISPRIVACYMOENABLED");
		// The switch has the id reminderSwitch in this layout. Only "1" checks it, and both
		// listeners are attached afterwards, so this initial state reaches neither.
		if (AppUtilities.getPrefString(getBaseContext(), "PRIVACYMOSTATUS").equals("1")) {
			privacySwitch.setChecked(true);
		} else {
			privacySwitch.setChecked(false);
		}
	privacySwitch.setOnCheckedChangeListener(new PrivacyCheckedListener(this));
		privacySwitch.setOnClickListener(new PrivacyClickListener(this));
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Opens the no-internet screen for the given activity
	static void showNoInternet(PrivacyNumberAcitivity privacyActivity) {
		// The activity field stays null until onCreate runs, so a call made before then opens
		// nothing.
		if (privacyActivity.activity != null) {
			privacyActivity.startActivity(new Intent(privacyActivity.activity, NoInternetActivity.class));
		}
	}
}
