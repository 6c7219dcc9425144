/*
 * Offers three ways forward for a number with no result: suggest a name for it through a dialog,
 * search the web for it, or share it with a friend through a chooser. The number and code come
 * from intent extras under the two public keys. The activity is its own click handler for the
 * three buttons and tells them apart by reference. The dialog's buttons are served by
 * SuggestionCancelListener and SuggestionSubmitListener, which receive this activity and the
 * dialog's views. suggestDialog holds the dialog opened most recently.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class NoResultFound_SuggestionActivity extends SherlockActivity implements View.OnClickListener {
	/**
	 * The launching code must put the number and code under these exact keys; a missing extra
	 * leaves the matching field null.
	 */
	public static String EXTRA_NUMBER_KEY = "bundle_number";
	public static String EXTRA_CODE_KEY = "bundle_code";

	private TextView titleView;
	private ImageButton closeButton;
	private TextView textView;
	Activity activity;
	String number;
	String code;
	private Button suggestNameButton;
	private Button suggestWebButton;
	private Button suggestFriendButton;
	Dialog suggestDialog;
	RadioButton selectedRadio;
	String searchName, searchCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noresult_suggestion);

		activity = this;
		
		// getStringExtra returns null when the extra is absent. The web and friend actions check
		// for that and show an error toast instead.
		number = getIntent().getStringExtra(EXTRA_NUMBER_KEY);
		code = getIntent().getStringExtra(EXTRA_CODE_KEY);

		// DISPLAY_SHOW_CUSTOM set alone hides the default title and icon, leaving only the custom
		// warning bar.
		this.getSupportActionBar().setDisplayShowCustomEnabled(true);
		this.getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionbarlayout = getLayoutInflater()
				.inflate(R.layout.action_bar_warning, null);

		titleView = (TextView) actionbarlayout
				.findViewById(R.id.actionBarTitle);
		closeButton = (ImageButton) actionbarlayout
				.findViewById(R.id.closeButton);
		this.getSupportActionBar().setCustomView(actionbarlayout);

		closeButton.setOnClickListener(new SuggestionBackListener(this));

		titleView.setTypeface(FontLoader.getLightFont(this));
		titleView.setText(getResources().getString(R.string.suggest_name));

		textView = (TextView) findViewById(R.id.NoResultFound_Suggestion_text);
		textView.setTypeface(FontLoader.getRegularFont(activity));
		
		suggestNameButton = (Button) findViewById(R.id.NoResultFound_Suggestion_suggest_name);
		suggestNameButton.setTypeface(FontLoader.getRegularFont(activity));
		suggestNameButton.setOnClickListener(this);

		suggestWebButton = (Button) findViewById(R.id.NoResultFound_Suggestion_suggest_web);
		suggestWebButton.setTypeface(FontLoader.getRegularFont(activity));
		suggestWebButton.setOnClickListener(this);

		suggestFriendButton = (Button) findViewById(R.id.NoResultFound_Suggestion_suggest_friend);
		suggestFriendButton.setTypeface(FontLoader.getRegularFont(activity));
		suggestFriendButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Compares view references, so only the three buttons registered in onCreate are handled,
		// and any other view falls through with no action.
		if (v == suggestNameButton) {
			// Showing the suggestion Dialog
			suggestDialog = new Dialog(activity, R.style.ThemeDialogCustom);
			View dialogErrorLayout = activity.getLayoutInflater()
					.inflate(R.layout.dialog_custom_suggest_number, null);

			// Must be requested before setContentView, otherwise Android throws.
			suggestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			suggestDialog.setContentView(dialogErrorLayout);

			TextView dialogTitle = (TextView) dialogErrorLayout.findViewById(R.id.dialogTitle);
			dialogTitle.setText(getResources().getString(R.string.suggest_name));

			final EditText suggestName_EditText = (EditText) dialogErrorLayout.findViewById(R.id.dialogEditext);
			final RadioGroup suggestName_RadioGroup = (RadioGroup) dialogErrorLayout.findViewById(R.id.dialogRadioGroup);

			TextView yesButton = (TextView) dialogErrorLayout.findViewById(R.id.yes);
			yesButton.setText(getResources().getString(R.string.send));

			TextView noButton = (TextView) dialogErrorLayout.findViewById(R.id.no);
			noButton.setText(getResources().getString(R.string.cancel));

			noButton.setOnClickListener(new SuggestionCancelListener(this));

			// The submit listener receives the edit text, radio group and dialog root directly.
			// Each tap on the name button creates a fresh dialog with new views, so the listener
			// always works on the current ones.
			yesButton.setOnClickListener(new SuggestionSubmitListener(this, suggestName_EditText, suggestName_RadioGroup, dialogErrorLayout));
			
			suggestDialog.show();
		}
		else if(v == suggestWebButton) {
			if(number!=null){
				try{
					// If no app handles ACTION_WEB_SEARCH, startActivity throws
					// ActivityNotFoundException and the catch below opens a browser search
					// instead.
					Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
					intent.putExtra(SearchManager.QUERY, number);
					startActivity(intent);
				}catch (Exception e) {
					e.printStackTrace();
					
					String url = "http://google.com/search?q="+number;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
				
			}
			else Toast.makeText(getApplicationContext(), R.string.ErrorLabel, Toast.LENGTH_SHORT).show();
		}
		else if(v == suggestFriendButton) {
			if(number!=null){
				Intent sendIntent = new Intent();
			    sendIntent.setAction(Intent.ACTION_SEND);
			    // Joins ask_string1, a space, the number and then ask_string2 with no space added
			    // before it, e.g. "[ask_string1] 12345[ask_string2]".
			    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.ask_string1)+" "+number+getResources().getString(R.string.ask_string2));
			    sendIntent.setType("text/plain");
			    // createChooser shows the app picker every time, even when the user has set a
			    // default app for text/plain.
			    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.ask_a_friend)));
			}
			else Toast.makeText(getApplicationContext(), R.string.ErrorLabel, Toast.LENGTH_SHORT).show();
		}
	}


}
