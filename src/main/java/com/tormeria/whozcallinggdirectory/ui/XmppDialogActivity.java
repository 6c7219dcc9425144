/*
 * Shows the shared inform-dialog layout as an activity of its own. It displays the app name and
 * the authentication error text, with an OK area whose click goes to XmppDialogCloseListener.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class XmppDialogActivity extends Activity{
	
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title bar is removed before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_inform_dialog);
		
		// Kept as the context for FontLoader below.
		activity = XmppDialogActivity.this;
		
		TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		dialogTitle.setText(getResources().getString(R.string.app_name));
		TextView dialogText = (TextView) findViewById(R.id.dialogText);
		dialogText.setText(getResources().getString(R.string.xmppAuthenticationError));
		LinearLayout okLayout = (LinearLayout) findViewById(R.id.okLayout);
		TextView ok = (TextView) findViewById(R.id.ok);
		ok.setText(getResources().getString(R.string.Accept));
		
		// The fonts match those in CaptchaDialog.showErrorDialog, which uses the same layout.
		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		ok.setTypeface(FontLoader.getSemiboldFont(activity));
		okLayout.setOnClickListener(new XmppDialogCloseListener(XmppDialogActivity.this));
	}

}
