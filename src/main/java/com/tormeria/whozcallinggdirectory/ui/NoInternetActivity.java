/*
 * Shows the no-connection screen with a custom action bar that holds a warning title and a close
 * button. The app's light font is applied to the title and its semibold font to the message.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class NoInternetActivity extends SherlockActivity {
	
	//App-Bar Elements
	private TextView titleView;
	private ImageButton closeButton;
	
	private TextView messageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_no_internet);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// The custom view shows only once DISPLAY_SHOW_CUSTOM is set; setDisplayOptions also
		// clears the other display flags, which hides the default title and icon.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View customNav = getLayoutInflater().inflate(R.layout.action_bar_warning, null);
		titleView = (TextView)customNav.findViewById(R.id.actionBarTitle);
		closeButton = (ImageButton)customNav.findViewById(R.id.closeButton);
		getSupportActionBar().setCustomView(customNav);
		// Close handling is delegated to NoInternetCloseListener, which is given this activity.
		closeButton.setOnClickListener(new NoInternetCloseListener(this));

		titleView.setTypeface(FontLoader.getLightFont(this));
		titleView.setText(getResources().getString(R.string.warning));

		messageView = (TextView) findViewById(R.id.noInternetText);
		messageView.setTypeface(FontLoader.getSemiboldFont(this));
	}
	

}
