/*
 * Settings screen that shows the general preferences as switches, sets them from stored preference
 * strings, and hands changed values to SettingsUpdateTask. onCreate reads each preference once to
 * set the switches. onResume registers a receiver for UPDATE_SETTINGS broadcasts and refreshes the
 * language label, and onPause unregisters it. hasUnsavedChanges compares the switches with the
 * stored values, and showSaveDialog offers Save or Back. saveSettings turns each switch into a
 * numeric code and starts the task only when a network is available.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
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
import com.tormeria.whozcallinggdirectory.network.SettingsUpdateTask;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import de.ankri.views.Switch;

import java.util.Locale;

@SuppressLint("NewApi")
public class GeneralSettingActivity extends SherlockActivity {
	/**
	 * Set to this instance in onCreate and null before then; SettingsCancelListener finishes the
	 * screen through it.
	 */
	Activity activity;
	/**
	 * Assigned by showSaveDialog; SettingsCancelListener dismisses it, so that listener depends on
	 * showSaveDialog having run first.
	 */
	Dialog saveDialog ;
	private SettingsUpdateTask saveTask ;
	/**
	 * Filled in by saveSettings just before the task is built: notification and caller ID use 1
	 * for on and 0 for off, and chat uses 1 for on and 2 for off.
	 */
	int notificationEnabled , selectedLanguage , chatSetting ,callerIdEnabled;
	/**
	 * Registered in onResume and unregistered in onPause, so it receives UPDATE_SETTINGS
	 * broadcasts only while the screen is resumed.
	 */
	private BroadcastReceiver settingsReceiver = new GeneralSettingUpdateReceiver(this) ;
	private RelativeLayout languageLayout ;

	private Switch reminderSwitch , callerSwitch , speakSwitch ,imageSwitch ;
	/**
	 * Tied to contactSwitch: when chat is on, both onCreate and saveSettings also treat contact
	 * sharing as on.
	 */
	Switch chatSwitch ;
	// TextViews
	private TextView actionBarTitle;
	private TextView selectedLanguageLabel ,generalLabel , languageLabel ,reminderLabel ,chatLabel, callerIdLabel,callerSpeakLabel ,callerImageLabel,contactListLabel;
	private ImageView backButton , acceptButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_general);
		activity = this ;
		// action bar customeizing
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view=getLayoutInflater().inflate(R.layout.action_bar_back_submit, null);
		actionBarTitle = (TextView) view.findViewById(R.id.actionBarTitle);
		backButton = (ImageView) view.findViewById(R.id.btnBack);
		acceptButton = (ImageView) view.findViewById(R.id.btnAccept);
		// The back and accept buttons belong to the custom action bar view, so they are looked up
		// in that inflated view rather than in the content layout.
		backButton.setOnClickListener(new GeneralSettingClickListener(this));
		acceptButton.setOnClickListener(new GeneralSettingRefreshListener(this));
		getSupportActionBar().setCustomView(view);

		// customizing title font
		actionBarTitle.setTypeface(FontLoader.getLightFont(this));
		actionBarTitle.setText(getResources().getString(R.string.Settings));

		languageLayout = (RelativeLayout) findViewById(R.id.languageLayout);
		reminderSwitch =(Switch)findViewById(R.id.reminderSwitch);
		chatSwitch = (Switch)findViewById(R.id.chatSwitch);
		callerSwitch = (Switch)findViewById(R.id.callerSwitch);
		speakSwitch = (Switch)findViewById(R.id.speakSwitch);
		imageSwitch = (Switch)findViewById(R.id.ImageSwitch);
		contactSwitch = (Switch)findViewById(R.id.contactSwitch);


		///TextVIews

		selectedLanguageLabel = (TextView) findViewById(R.id.selected_language);
		generalLabel = (TextView) findViewById(R.id.general);
		languageLabel = (TextView) findViewById(R.id.Language);
		reminderLabel = (TextView) findViewById(R.id.Reminder);
		chatLabel = (TextView) findViewById(R.id.chat);
		callerIdLabel = (TextView) findViewById(R.id.callerID);
		callerSpeakLabel = (TextView) findViewById(R.id.callerSpeak);
		contactListLabel = (TextView) findViewById(R.id.ContactList);

		generalLabel.setTypeface(FontLoader.getRegularFont(activity));
		languageLabel.setTypeface(FontLoader.getRegularFont(activity));
		reminderLabel.setTypeface(FontLoader.getRegularFont(activity));
		chatLabel.setTypeface(FontLoader.getRegularFont(activity));
		callerIdLabel.setTypeface(FontLoader.getRegularFont(activity));
		
		generalLabel.setText(getResources().getString(R.string.General).toUpperCase());
		
		callerSpeakLabel.setTypeface(FontLoader.getRegularFont(activity));
		contactListLabel.setTypeface(FontLoader.getRegularFont(activity));
		// Contact sharing is on only for the exact string "1"; any other stored value, including
		// an empty one, leaves the switch off.
		if(AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1")){
			contactSwitch.setChecked(true);
		}else{
			contactSwitch.setChecked(false);
		}
		contactSwitch.setOnCheckedChangeListener(new GeneralSettingChatToggleListener(this));

		chatSwitch.setOnCheckedChangeListener(new GeneralSettingCheckedListener(this));
		callerImageLabel = (TextView) findViewById(R.id.callerImage);
		callerImageLabel.setTypeface(FontLoader.getRegularFont(activity));
		languageLayout.setOnClickListener(new LanguageOpenListener(this));
		////set status of switches as per the saved pref

		if(AppUtilities.getPrefString(activity, "NOTIFICATION").equals("")){
			reminderSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "NOTIFICATION").equals("1")){
			reminderSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "NOTIFICATION").equals("0")){
			reminderSwitch.setChecked(false);
		}

		// Only "1" turns chat on, and chat on also forces contact sharing on, matching
		// saveSettings. Any other value turns chat off without touching contactSwitch.
		if(AppUtilities.getPrefString(activity, "ISCHAT").equals("1")){
			chatSwitch.setChecked(true);
			contactSwitch.setChecked(true);
		}else{
			chatSwitch.setChecked(false);
		}

		if(AppUtilities.getPrefString(activity, "ALLOWCALLERID").equals("")){
			callerSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "ALLOWCALLERID").equals("1")){
			callerSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "ALLOWCALLERID").equals("0")){
			callerSwitch.setChecked(false);
		}


		if(AppUtilities.getPrefString(activity, "Show_image").equals("")){
			imageSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "Show_image").equals("1")){
			imageSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "Show_image").equals("0")){
			imageSwitch.setChecked(false);
		}


		if(AppUtilities.getPrefString(activity, "SPEACH").equals("")){
			speakSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "SPEACH").equals("1")){
			speakSwitch.setChecked(true);
		}else if(AppUtilities.getPrefString(activity, "SPEACH").equals("0")){
			speakSwitch.setChecked(false);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		//Receiver filter
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_SETTINGS");
		registerReceiver(settingsReceiver, intentFilter);

		try {
			// An empty or "-1" value counts as no choice, so the label follows the device locale:
			// "fr" shows French, "ar" shows Arabic, and anything else shows English.
			if(AppUtilities
					.getPrefString(activity, "SELECTED_LANGUAGE").equals("")
					|| AppUtilities.getPrefString(activity, "SELECTED_LANGUAGE").equals("-1")){
				String selectedLang = Locale.getDefault().getLanguage();

				if(selectedLang.equalsIgnoreCase("FR")){
					selectedLanguageLabel.setText(getResources().getString(R.string.French));
				}else if(selectedLang.equalsIgnoreCase("AR")){
					selectedLanguageLabel.setText(getResources().getString(R.string.arabic));
				}else{
					selectedLanguageLabel.setText(getResources().getString(R.string.English));
				}

			}else{
				// These codes match the ones LanguageActivity stores: 1 French, 2 English, 3
				// Arabic. Another number leaves the label unchanged. A non-numeric value throws
				// NumberFormatException, which the catch below prints.
				switch (Integer.parseInt(AppUtilities.getPrefString(this, "SELECTED_LANGUAGE"))) {
				case 1:
					selectedLanguageLabel.setText(getResources().getString(R.string.French));
					break;
				case 2:
					selectedLanguageLabel.setText(getResources().getString(R.string.English));
					break;
				case 3:
					selectedLanguageLabel.setText(getResources().getString(R.string.arabic));
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(settingsReceiver);
		super.onPause();
	}

	/**
	 * Returns false only when each stored value is "1" with its switch on or "0" with its switch
	 * off; for ISCHAT, "2" also counts as off. Example: if NOTIFICATION is still empty, onCreate
	 * shows the reminder switch on. Here the empty value matches neither branch, so the method
	 * returns true even if nothing was touched.
	 */
	public final boolean hasUnsavedChanges(){
		boolean isUnsaved = true ;
		boolean reminder = reminderSwitch.isChecked();
		boolean chat = chatSwitch.isChecked();
		boolean caller = callerSwitch.isChecked();
		boolean image = imageSwitch.isChecked();
		boolean speak = speakSwitch.isChecked();
		boolean contact = contactSwitch.isChecked();

		if(AppUtilities.getPrefString(activity, "NOTIFICATION").equals("1") && reminder
				|| AppUtilities.getPrefString(activity, "NOTIFICATION").equals("0") && !reminder){

			if(AppUtilities.getPrefString(activity, "ISCHAT").equals("1")&& chat
					|| AppUtilities.getPrefString(activity, "ISCHAT").equals("2") && !chat
					|| AppUtilities.getPrefString(activity, "ISCHAT").equals("0") && !chat){

				if(AppUtilities.getPrefString(activity, "ALLOWCALLERID").equals("1") && caller
						|| AppUtilities.getPrefString(activity, "ALLOWCALLERID").equals("0") && !caller){

					if(AppUtilities.getPrefString(activity, "Show_image").equals("1") && image
							|| AppUtilities.getPrefString(activity, "Show_image").equals("0") && !image){

						if(AppUtilities.getPrefString(activity, "SPEACH").equals("1") && speak
								|| AppUtilities.getPrefString(activity, "SPEACH").equals("0") && !speak){
						
								if(AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1") && contact
										|| AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("0") && !contact){
						isUnsaved = false ;
						}
					}
				}
			}	
		}
		}
		return isUnsaved ;
	}

	/**
	 * Builds a new title-less dialog on each call and stores it in saveDialog, replacing any
	 * earlier one. Save calls saveSettings, and Back dismisses the dialog and finishes the
	 * activity.
	 */
	public final void showSaveDialog() {
		saveDialog = new Dialog(activity,
				R.style.ThemeDialogCustom);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.custom_dialog_with_title, null);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.dialogTitle);
		TextView text = (TextView) view.findViewById(R.id.dialogText);
		TextView btnTrue = (TextView) view.findViewById(R.id.yes);
		TextView btnFalse = (TextView) view.findViewById(R.id.no);
		btnTrue.setText(getResources().getString(R.string.save));
		// If loading the Back label fails, the error is swallowed and the button keeps the
		// layout's own text.
		try {
			btnFalse.setText(getResources().getString(R.string.Back));	
		} catch (Exception e) {

		}
		btnFalse.setOnClickListener(new SettingsCancelListener(GeneralSettingActivity.this));
		btnTrue.setOnClickListener(new SettingsSaveListener(GeneralSettingActivity.this));
		title.setText(getResources().getString(R.string.title_saved_data));
		text.setText(getResources().getString(R.string.text_saved_data));
		saveDialog.show();
	}
	Switch contactSwitch;
	/**
	 * Example: chat on with the contact switch off gives chatSetting 1 and contactToShare 1,
	 * because chat on overrides the contact switch. Chat off gives chatSetting 2, not 0.
	 */
	public final void saveSettings(){
		int contactToShare = 0 ;
		if(contactSwitch.isChecked()){
			contactToShare = 1 ;
		}
		if(reminderSwitch.isChecked())
			notificationEnabled = 1 ;
		else
			notificationEnabled = 0 ;
		// The language comes from no switch here; it is read back from the stored preference as an
		// int.
		selectedLanguage = AppUtilities.getPrefInt(activity, "SELECTED_LANGUAGE");
		if(chatSwitch.isChecked()){

			chatSetting = 1;
			contactToShare = 1 ;
		}else
		chatSetting = 2 ;
		
		if(callerSwitch.isChecked()){

			callerIdEnabled = 1;
		}else
			callerIdEnabled = 0;
		int speak = 0, image = 0 ;
		if(speakSwitch.isChecked()){
			speak = 1 ;
		}else
			speak = 0 ;
		if(imageSwitch.isChecked()){
			image = 1 ;
		}else
			image = 0 ;

		saveTask = new SettingsUpdateTask(activity, notificationEnabled, selectedLanguage, chatSetting, callerIdEnabled, speak, image ,contactToShare);
		// On API 11 and above the task runs on the thread pool executor, because from that level
		// plain execute() runs tasks one at a time on a shared serial executor.
		if(NetworkUtils.isNetworkAvailable(activity)){
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				saveTask.execute();
			}
		}else{
			// Without a network no task is built into work and no preference changes; the
			// no-internet screen opens instead.
			if(activity != null){
				Intent openNetworkActivity = new Intent(activity,
						NoInternetActivity.class);
				startActivity(openNetworkActivity);
			}

		}
	
	}
}
