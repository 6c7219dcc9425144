/*
 * Phone book settings screen with an auto-update switch and a link to advanced settings. The
 * switch starts from the stored update_phonebook value, and later toggles go to
 * PhoneBookToggleListener. Tapping the advanced label opens AdvancedSettingActivity through
 * AdvancedSettingsOpenListener, and the back button goes through PhoneBookBackListener.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import de.ankri.views.Switch;

public class PhoneBookActivity extends SherlockActivity  {
	/**
	 * Set to this instance in onCreate; AdvancedSettingsOpenListener uses it as the context of the
	 * intent it builds.
	 */
	Activity activity ;
	private Switch autoUpdateSwitch ;
	//TextViews 
	private TextView updatePhoneBookLabel ,autoUpdateLabel , advancedLabel ,titleLabel  ;
	private ImageButton backButton ;          
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_phonebook);
		activity = this ;


		//setting action bar
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The back-only action bar layout has an ImageButton with id backButton, not the ImageView
		// btnBack used by the other settings screens.
		View view=getLayoutInflater().inflate(R.layout.action_bar_with_back, null);
		titleLabel = (TextView) view.findViewById(R.id.actionBarTitle);
		backButton = (ImageButton) view.findViewById(R.id.backButton);
		backButton.setOnClickListener(new PhoneBookBackListener(PhoneBookActivity.this));
		getSupportActionBar().setCustomView(view);

		// customizing title font
		titleLabel.setTypeface(FontLoader.getLightFont(this));
		titleLabel.setText(getResources().getString(R.string.Settings));


		//TexViews
		updatePhoneBookLabel = (TextView) findViewById(R.id.updatePB);
		autoUpdateLabel = (TextView) findViewById(R.id.autoUpdate);
		advancedLabel = (TextView) findViewById(R.id.advanced);
		autoUpdateSwitch = (Switch)findViewById(R.id.auto_switch);
		autoUpdateLabel.setTypeface(FontLoader.getRegularFont(activity));
		advancedLabel.setTypeface(FontLoader.getRegularFont(activity));
		advancedLabel.setOnClickListener(new AdvancedSettingsOpenListener(PhoneBookActivity.this));
		// Only the exact string "1" turns auto-update on. The toggle listener is attached after
		// this, so setting the initial state does not reach it.
		if(AppUtilities.getPrefString(activity, "update_phonebook").equals("1"))
			autoUpdateSwitch.setChecked(true);
		else
			autoUpdateSwitch.setChecked(false);
		autoUpdateSwitch.setOnCheckedChangeListener(new PhoneBookToggleListener(PhoneBookActivity.this));
		// The section header is uppercased with toUpperCase(), which uses the default locale.
		updatePhoneBookLabel.setText(getResources().getString(R.string.UpdatePhoneBook).toUpperCase());
	}
	
}
