/*
 * Runs the last registration screen. Its action-bar save text goes to
 * ProfileCompleteActionListener. showShareContactsDialog either continues at once, when contacts
 * are already shared, or asks the user through a dialog whose buttons lead onward or to
 * showWhyShareDialog. launchWaitScreen needs a registered MO preference; it saves the chat choice
 * as "1" or "2" in both the ISCHAT preference and the DATA bundle, forwards the bundle to
 * WaitScreenActivity, and finishes. The bundle comes from the starting intent or is rebuilt from
 * the preferences listed in savedFields.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class Profile_Complete extends SherlockActivity {
    Activity activity;
    private Bundle dataBundle;
    private TextView profileTitleText, completeText;
    TextView chatText, peopleText;
    	Dialog shareContactsDialog,whyShareDialog;
	    private TextView saveText;
	    private RelativeLayout peopleLayout;
    private int lastRequest = -1;
	/** Profile fields: the wait screen's DATA key and the preference the profile step leaves it in. */
	static final String[][] savedFields = { { "NAME", "userName" }, { "STATUS", "userStatus" }, { "EMAIL", "EMAIL" },
			{ "BIRTHDATE", "BIRTHDATE" }, { "HOMETOWN", "HOMETOWN" } };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile__registration);
		activity=this;
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    LayoutInflater inflator = (LayoutInflater) getLayoutInflater();
	    View v = inflator.inflate(R.layout.action_bar_profile_text, null);
	    profileTitleText = (TextView)v.findViewById(R.id.profiletxt);
        saveText = (TextView)v.findViewById(R.id.actionBarText);
        profileTitleText.setTypeface(FontLoader.getLightFont(
                  this));
	    final ImageView accept = (ImageView) v.findViewById(R.id.btnAccept);
	    ImageView back = (ImageView) v.findViewById(R.id.btnBack);
	    // Both image buttons are hidden, so saveText is the only visible action-bar control.
	    back.setVisibility(View.GONE);
	    accept.setVisibility(View.GONE);
        saveText.setText(getResources().getString(R.string.save));
        saveText.setOnClickListener(new ProfileCompleteActionListener(this));
        back.setOnClickListener(new ProfileCompleteBackListener(this));
	    getSupportActionBar().setCustomView(v);
	    completeText = (TextView) findViewById(R.id.complete_text);
	    completeText.setTypeface(FontLoader.getRegularFont(
	              this ));
    peopleLayout=(RelativeLayout)findViewById(R.id.peopleLayout);
		chatText=(TextView) findViewById(R.id.chatText);
        // The chat label is hidden, and only the people label is shown.
        chatText.setVisibility(View.GONE);
		peopleText=(TextView) findViewById(R.id.peopleText);
		chatText.setTypeface(
				FontLoader.getSemiboldFont(
						activity));
		peopleText.setTypeface(
				FontLoader.getSemiboldFont(
						activity));
		Intent intent = getIntent();
		// launchWaitScreen writes into this bundle. A starter that passes no "DATA" (the splash on a
		// resume) gets the fields the profile step left in the preferences.
		dataBundle = intent.getBundleExtra("DATA");
		if (dataBundle == null)
		{
			dataBundle = new Bundle();
			for (String[] field : savedFields)
				dataBundle.putString(field[0], AppUtilities.getPrefString(activity, field[1]));
		}
		AppUtilities.getPrefString(activity, "ISCHAT").equals("1");
	    
	}
    /*
     * Saves the chat preference and opens the wait screen once a number is registered
     */
    final void launchWaitScreen(boolean isChat)
    {
	    // An empty or "0" MO preference counts as not registered: the dialog is shown, nothing is
	    // saved and the screen stays open.
	    if(AppUtilities.getPrefString(activity, "MO").equals("")||AppUtilities.getPrefString(activity, "MO").equals("0"))
	    {
	    	AppUtilities.showNotRegisteredDialog(activity);
	    }
	    else
	    {
	    	String chatInitiate;
	    	// true is stored as "1" and false as "2".
	    	if(isChat)
	    	{
	    		chatInitiate="1";
	    	}
	    	else{
	    		chatInitiate="2";
	    	}
	    	// The value goes to both the preference and the bundle, so the wait screen receives it
	    	// either way.
	    	AppUtilities.savePref(activity, chatInitiate, "ISCHAT");
	        Intent i = new Intent(activity, WaitScreenActivity.class);
	        dataBundle.putString("ISCHAT",chatInitiate);
	        i.putExtra("DATA", dataBundle);
	        activity.startActivity(i);
	        // Finishing removes this screen, so Back from the wait screen does not return here.
	        activity.finish();
	    }

    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {  	      
        super.onResume();

    }

    /*
     * Continues directly if contacts are already shared, otherwise asks the user to share them
     */
    static void showShareContactsDialog(Profile_Complete complete)
    {
    	// A saved "1" skips the dialog and always continues with isChat true.
    	if(AppUtilities.getPrefString(complete.activity, "KEY_CONTACT_TO_SHARE").equals("1"))
    	{
    		complete.launchWaitScreen(true);
    	}
    	else
    	{
    	     // A new dialog is built on each call and replaces the field. The method is static and
    	     // reaches the screen's package-visible fields through the passed instance.
    	     complete.shareContactsDialog = new Dialog(complete.activity, R.style.ThemeDialogCustom);
  	         View dialogView = complete.activity.getLayoutInflater().inflate(R.layout.custom_dialog_share_contacts, null);
  	         complete.shareContactsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  	         complete.shareContactsDialog.setContentView(dialogView);
  	         TextView dialogTitle=(TextView)dialogView.findViewById(R.id.dialogTitle);
  	         TextView dialogText=(TextView)dialogView.findViewById(R.id.dialogText);
  	         TextView yesButton=(TextView)dialogView.findViewById(R.id.yes);
  	         TextView noButton=(TextView)dialogView.findViewById(R.id.no);
  	         yesButton.setText(complete.getResources().getString(R.string.Allow));
  	         noButton.setText(complete.getResources().getString(R.string.Why));
  	         // Allow goes to ProfileCompleteConfirmListener, and Why goes to
  	         // ProfileCompleteSkipListener.
  	         yesButton.setOnClickListener(new ProfileCompleteConfirmListener(complete));
  	         noButton.setOnClickListener(new ProfileCompleteSkipListener(complete));
  	         dialogTitle.setText(complete.getResources().getString(R.string.shareContacts));
  	         dialogText.setText(complete.getResources().getString(R.string.checkboxsharetextdialog));
  	         complete.shareContactsDialog.show();
    	}
    }

   
    /*
     * Explains why the contacts are shared
     */
    public final void showWhyShareDialog()
    {

    	 // A new dialog is built on each call and replaces whyShareDialog.
    	 whyShareDialog = new Dialog(activity, R.style.ThemeDialogCustom);
  	     LayoutInflater inflater = activity.getLayoutInflater();
  	     View dialogView = inflater.inflate(R.layout.custom_dialog_with_title, null);
  	     whyShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  	     whyShareDialog.setContentView(dialogView);
  	     TextView dialogTitle=(TextView)dialogView.findViewById(R.id.dialogTitle);
  	     TextView dialogText=(TextView)dialogView.findViewById(R.id.dialogText);
  	     TextView yesButton=(TextView)dialogView.findViewById(R.id.yes);
  	     TextView noButton=(TextView)dialogView.findViewById(R.id.no);

  	    yesButton.setText(getResources().getString(R.string.Proceed));
  	    noButton.setText(getResources().getString(R.string.later));

    	// Later goes to ProfileCompleteCancelListener, and Proceed goes to
    	// ProfileCompleteAcceptListener.
    	noButton.setOnClickListener(new ProfileCompleteCancelListener(this));
    	 yesButton.setOnClickListener(new ProfileCompleteAcceptListener(this));

  	     dialogTitle.setText(getResources().getString(R.string.WhyShareContactsTitle));
  	     dialogText.setText(getResources().getString(R.string.WhyShareContactsText));
  	     whyShareDialog.show();
  	     
    }

}
