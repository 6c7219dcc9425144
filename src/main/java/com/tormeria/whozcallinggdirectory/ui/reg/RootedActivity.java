package com.tormeria.whozcallinggdirectory.ui.reg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

/**
 * Exit screen. Both views use the semibold face held in regularFont, and the message view uses the
 * no_imsi_txt id. Nothing starts it: the code's only root checks (AppUtilities.isRooted in
 * UpgradePremiumActivity and FragmentPremium) let a rooted phone use the app and hide just the
 * purchase button, which a start-up block would make dead.
 */
public class RootedActivity extends SherlockActivity {

	private Typeface boldFont;
	private Typeface regularFont;
	private Typeface lightFont;
	private Typeface mediumFont;
	TextView exitButton;
	TextView messageText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rooted);

		boldFont = FontLoader.getLightFont(this);
		regularFont = FontLoader.getSemiboldFont(this);
		lightFont = FontLoader.getRegularFont(
				this );
		mediumFont = FontLoader.getBoldFont(this);
		exitButton = (TextView) findViewById(R.id.exit);
		messageText = (TextView) findViewById(R.id.no_imsi_txt);
		exitButton.setTypeface(regularFont);
		messageText.setTypeface(regularFont);
		exitButton.setOnClickListener(new RootedCloseClickListener(this));
	}
}
