/*
 * Shows the report form for a contact. onCreate puts back and submit buttons into a custom action
 * bar, finds the form views and sets their fonts. It then reads the contact's name, image URLs,
 * number and chat flag from the "DATA" bundle extra. When the chat flag is "0", the image row is
 * hidden, so only the name can be reported. ReportReceiver gets the "SET_REPORT_DONE" and
 * "REPORT_EXIST" broadcasts only while the screen is in the foreground.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.BadWordReportTask;
import com.tormeria.whozcallinggdirectory.network.ReportTask;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public class ReportActivity extends SherlockActivity {
	
	private ImageView backButton, acceptButton;
	private TextView actionBarTitle;
	private TextView imageText, nameText, reportText;
	/**
	 * These fields are package-private, so the listener and receiver classes in this package can
	 * reach them through the activity they are given.
	 */
	CheckBox imageCheckBox, nameCheckBox;
	EditText reasonEdit;
	TextView doneText, existText;
	Bundle dataBundle;
	String name, imageUrl, thumbUrl,fullImageUrl;
	String isChat;
	String mobileNumber;
	Activity activity;
	ReportTask contactInfo;
	BadWordReportTask userStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		activity=this;

		// Getting acton bar title, back, and accept button and apply fonts 
  		getSupportActionBar().setDisplayShowCustomEnabled(true);
  		
  		// DISPLAY_SHOW_CUSTOM is the only flag set, so the default title and home views give way
  		// to the inflated layout.
  		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
  		LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
  		// The view is inflated with no parent because it is handed to setCustomView further down
  		// rather than added to a view group.
  		View v = inflator.inflate(R.layout.action_bar_back_submit, null);
  		actionBarTitle = (TextView) v.findViewById(R.id.actionBarTitle);
  		backButton = (ImageView) v.findViewById(R.id.btnBack);
  		acceptButton = (ImageView) v.findViewById(R.id.btnAccept);
  		
  		actionBarTitle.setTypeface(FontLoader.getLightFont(this));
  		actionBarTitle.setText(getResources().getString(R.string.Report));
    	backButton.setOnClickListener(new ReportBackClickListener(this));
    	acceptButton.setOnClickListener(new ReportSubmitClickListener(this));
      	getSupportActionBar().setCustomView(v);
      	
      // Initialize variables with UI elements
      	imageText = (TextView) this.findViewById(R.id.reportImage);
    	nameText = (TextView) this.findViewById(R.id.reportNAME);
    	imageCheckBox = (CheckBox) this.findViewById(R.id.cb_reportImage);
      	nameCheckBox = (CheckBox) this.findViewById(R.id.cb_report_NAME);
      	reportText = (TextView) this.findViewById(R.id.report_Text);
      	reasonEdit = (EditText) this.findViewById(R.id.report_reason);
      	doneText = (TextView) this.findViewById(R.id.report_done);
      	existText = (TextView) this.findViewById(R.id.report_exist);
      	
      	// Setting new fonts
      	doneText.setTypeface(FontLoader.getSemiboldFont(activity));
      	existText.setTypeface(FontLoader.getSemiboldFont(activity));
      	reasonEdit.setTypeface(FontLoader.getRegularFont(activity));
      	imageText.setTypeface(FontLoader.getRegularFont(activity));
      	nameText.setTypeface(FontLoader.getRegularFont(activity));
      	reasonEdit.setTypeface(FontLoader.getRegularFont(activity));
      	
      	// Get data from bundle
      	dataBundle=getIntent().getBundleExtra("DATA");
      	name = dataBundle.getString("NAME");
  		imageUrl = dataBundle.getString("IMAGEURL");
  		thumbUrl = dataBundle.getString("THUMBURL");
  		mobileNumber = dataBundle.getString("MO");
  		isChat=dataBundle.getString("ISCHAT");
      	// fullImageUrl is a second reference to the same URL string that came in under "IMAGEURL".
      	fullImageUrl = imageUrl;
      	// With a null flag, both the image and name rows stay visible. RequestUserActivity always
      	// sends "0", so reports opened from there offer the name only.
      	if(isChat!=null){
	    	if(isChat.equals("0")){
	    		imageText.setVisibility(View.GONE);
	    		imageCheckBox.setVisibility(View.GONE);
	    	}
    	}
	}
	
	@Override
	protected void onPause() {
		// This unregister pairs with the register in onResume, so the receiver is never left
		// registered while the activity is paused.
		unregisterReceiver(reportReceiver);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("SET_REPORT_DONE");
		intentFilter.addAction("REPORT_EXIST");
		
		registerReceiver(reportReceiver, intentFilter);    
	}
	
	
	/**
	 * The field initializer runs at construction, before onCreate, so the receiver holds this
	 * activity from the start.
	 */
	private BroadcastReceiver reportReceiver = new ReportReceiver(this);
	
}
