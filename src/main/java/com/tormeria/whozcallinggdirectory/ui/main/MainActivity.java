/*
 * Main screen of the app: a favorites grid, a search box with a country picker, and an action bar
 * whose buttons and title depend on which page is selected. onCreate applies the stored language,
 * sends unregistered users to the splash screen, and starts background tasks according to stored
 * preference flags. It then opens chat screens from launch extras and opens the search overlay if
 * the clipboard holds a phone number. onResume registers the broadcast receiver once, shows the
 * privacy, update or server dialogs the stored flags ask for, and connects a location client whose
 * onConnected callback saves the last known position. Searches combine the search text with the
 * country code set by onActivityResult.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import static android.os.AsyncTask.THREAD_POOL_EXECUTOR;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.FavoriteAdapter;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.conversation.ConversationListFragment;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.network.BlockedFetchTask;
import com.tormeria.whozcallinggdirectory.network.CallLogNamesTask;
import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask2;
import com.tormeria.whozcallinggdirectory.network.LocationWaitTask;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.network.PushIdUpdateTask;
import com.tormeria.whozcallinggdirectory.network.ReportsFetchTask;
import com.tormeria.whozcallinggdirectory.network.SearchTask;
import com.tormeria.whozcallinggdirectory.network.UpdateCheckTask;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.ui.SplashScreen;
import com.tormeria.whozcallinggdirectory.ui.result.SearchErrorActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.tormeria.whozcallinggdirectory.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Receives Google Play services location client callbacks (onConnected, onConnectionFailed,
 * onDisconnected) and pull-to-refresh callbacks (onRefreshStarted) on this same instance.
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class MainActivity extends BaseActivity
		implements
		ActionBarSherlock.OnCreatePanelMenuListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener {
 
	
	// Created with this activity. onResume registers it for the actions listed there, and
	// onDestroy unregisters it.
	private BroadcastReceiver actionReceiver = new MainReceiver(this);
	// Set after the first registration so that later onResume calls do not register the receiver
	// again. onDestroy unregisters without checking it and catches the exception thrown when
	// nothing was registered, for example when onCreate finished early to open the splash screen.
	private boolean receiverRegistered;
	GridView gridView;
	RelativeLayout footerLayout;
	TextView footerText;
	public EditText searchEdit;
	private ImageButton searchButton;
	private TextView actionBarText;
	private TextView mainText;
	private ImageView titleImage;
	Boolean ready = true;
	private ImageButton contactsButton;
	
	// Non-null only while the search overlay fragment is attached. onBackPressed removes the
	// overlay and sets this back to null.
	SearchFragment searchFragment;
	NumberSearchTask searchTask;
	SearchTask textSearchTask;
	private Bundle dataBundle;
	private Bundle requestBundle;
	Bundle resultBundle;
	// Static, so a recreated activity still sees a sync started by an earlier instance. onCreate
	// and onRefreshStarted start a new sync only when this is null or its status is not RUNNING.
	static FavoritesSyncTask2 contactSyncTask;
	Dialog privacyDialog;
	ImageButton menuButton;
	ImageButton closeButton;
	int pendingCount;
	static String[] keys;
	// Set by showUpdateDialog. onResume then shows neither the update dialog nor the server-empty
	// dialog again for the life of this instance.
	Boolean updateShown = false;
	// True between onResume and onPause: a search's captcha opens from this screen only while it is in front.
	boolean inFront;
	String updateLink;
	TextView countryText;
	
	TextView shareContactsText;
	TextView noFavoritesText;
	Dialog infoDialog;
	
	// Set from DatabaseHelper.getInstance() in onCreate.
	DatabaseHelper cacheManager;
	
	ArrayList<ContactDetails> favorites;
	
	
	FavoriteAdapter listAdapter;
	
	// A new client is created and connected near the end of each onResume that gets that far.
	// onPause disconnects it.
	private LocationClient locationClient = null;
	
	private TextView favoritesText;
	/**
	 * Attaches pull-to-refresh to the favorites grid.
	 */
	private uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher refreshAttacher;
	
	// Started only on the registered path of onCreate, when the MO preference is neither empty nor
	// "0".
	private UpdateCheckTask loginTask;
	
	public MainActivity() {
		// Passes the title string resource to the base activity
		super(R.string.app_name);
	}
	
	// Ends any running pull-to-refresh indicator, then posts FavoritesLayoutRunnable so it runs
	// after the current message finishes. new Handler() binds to the calling thread's Looper, so
	// this must be called from a thread that has one, normally the UI thread.
	public final void refresh() {
		if (refreshAttacher != null) {
			refreshAttacher.setRefreshComplete();
		}
		
		new Handler().post(new FavoritesLayoutRunnable(this));
	}
	
	// The value "" or "0" means no country is chosen, and search() then shows a toast instead of
	// searching. onActivityResult fills this from the country picker's result.
	String countryCode = "";
	String countryName = "";
	
	// Exceptions are swallowed here. That covers, for example, a null result Intent or having no
	// active Facebook session.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		try {			super.onActivityResult(requestCode, resultCode, result);
			// Only request code 90 with RESULT_OK is treated as a country choice. Its "DATA"
			// bundle holds "CODE" and "NAME"; for example NAME "France" with CODE "33" gives the
			// label "France (33)".
			if (resultCode == Activity.RESULT_OK && requestCode == 90) {
				resultBundle = result.getBundleExtra("DATA");
				countryCode = resultBundle.getString("CODE");
				countryName = resultBundle.getString("NAME");
				searchEdit.requestFocus();
				countryText.setText(countryName + " (" + countryCode + ")");
			}
			// When a billing helper exists it sees the result first, and the Facebook session
			// receives it only if the helper reports it did not handle it.
			if (AppUtilities.billingHelper != null) {
				if (!AppUtilities.billingHelper.handleActivityResult(requestCode, resultCode, result)) {
					Session.getActiveSession().onActivityResult(MainActivity.this, requestCode, resultCode, result);
				}
			} else {
				Session.getActiveSession().onActivityResult(MainActivity.this, requestCode, resultCode, result);
			}
		} catch (Exception e) {}
		
		// Runs independently of the block above, so the session still gets the result even if that
		// block threw before reaching it.
		try {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, result);
		} catch (Exception e) {}
		
	}
	
	@Override
	protected void onPause() {
		// Cleared before the location client is disconnected, so an open_captcha broadcast
		// arriving after this point is no longer treated as in front.
		inFront = false;
		if (locationClient != null) {
			locationClient.disconnect();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Throws when the receiver was never registered. The exception is caught and logged,
			// so destruction continues.
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	// Handles back in three steps: first close the search overlay, then return to the main page
	// from any other page, and only when already on the main page finish the activity.
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		if (searchFragment != null) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_dialog, R.anim.slide_down_more).remove(searchFragment).commit();
			// Cleared after removal so the next back press moves on to the page check.
			searchFragment = null;
			// The action bar is rebuilt because the overlay had swapped the menu button for the
			// close button.
			updateActionBar();
		}
		
		else if (LeftMenuFragment.pageIndex != 0) {
			LeftMenuFragment.getInstance().goToMain(false);
		} else {
			finish();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		try {
			// Each action added here is one this screen receives while the receiver is registered.
			IntentFilter filter = new IntentFilter();
			filter.addAction("update_favorites");
			filter.addAction("update_toogle");
			filter.addAction("go_main");
			filter.addAction("updata_actionbar");
			filter.addAction("MOVE_BACK");
			filter.addAction("OPEN_CONVERSATION_LIST");
			filter.addAction("CLOSE_SEARCH");
			filter.addAction("UPDATE_DIALOG");
			filter.addAction("open_captcha");
			inFront = true;
			
			// Stores an empty string under KEY_LAST_ID_ on every resume.
			AppUtilities.savePref(getApplicationContext(), "", "KEY_LAST_ID_");
			if (!receiverRegistered) {
				registerReceiver(actionReceiver, filter);
				receiverRegistered = true;
			}

			// If no contact sync is running, any refresh spinner left over from an earlier pull is
			// cleared.
			if (contactSyncTask != null) {
				if (contactSyncTask.getStatus() != Status.RUNNING) {
					if (refreshAttacher != null) {
						refreshAttacher.setRefreshComplete();
					}
				}
			}
			
			new Handler().post(new ContactsVisibilityUpdater(this));
			// Copies the stored userId into a static field for other classes to read.
			AppConstants.tempKey = AppUtilities.getPrefString(activity, "userId");
			String keyupdate = AppUtilities.getPrefString(activity, "KEYUPDATE");
			String pref_ban = AppUtilities.getPrefString(activity, "BAN");
			String pref_force = AppUtilities.getPrefString(activity, "FORCE");
			String pref_force_version = AppUtilities.getPrefString(activity, "KEY_FORCE_VERSION");
			
			// The privacy dialog is shown once. Its flag is cleared right after show(), and it is
			// skipped while the BAN or FORCE flag is "1".
			if (AppUtilities.getPrefString(activity, "ISPRIVACYDIALOG").equals("1") && !pref_ban.equals("1") && !pref_force.equals("1")) {
				privacyDialog = new Dialog(this, R.style.ThemeDialogCustom);
				LayoutInflater factory = getLayoutInflater();
				final View deleteDialogView = factory.inflate(R.layout.custom_dialog_with_title, null);
				privacyDialog.setCancelable(true);
				privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				privacyDialog.setContentView(deleteDialogView);
				
				TextView dialogTitle = (TextView) deleteDialogView.findViewById(R.id.dialogTitle);
				dialogTitle.setText(getResources().getString(R.string.app_name));
				
				TextView dialogText = (TextView) deleteDialogView.findViewById(R.id.dialogText);
				dialogText.setText(activity.getResources().getString(R.string.privacy_dialog_text));
				
				LinearLayout okLayout = (LinearLayout) deleteDialogView.findViewById(R.id.okLayout);
				TextView ok = (TextView) deleteDialogView.findViewById(R.id.yes);
				ok.setText(getResources().getString(R.string.ok));
				
				TextView deny = (TextView) deleteDialogView.findViewById(R.id.no);
				
				dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
				deny.setTypeface(FontLoader.getSemiboldFont(activity));
				dialogText.setTypeface(FontLoader.getLightFont(activity));
				ok.setTypeface(FontLoader.getSemiboldFont(activity));
				deny.setText(activity.getResources().getString(R.string.Allow));
				deny.setOnClickListener(new PrivacyAllowClickListener(this));
				
				okLayout.setOnClickListener(new PrivacyOkClickListener(this));
				privacyDialog.setOnCancelListener(new PrivacyCancelListener(this));
				privacyDialog.show();
				// Clearing the flag here, rather than in the button listeners, means cancelling
				// the dialog also stops it from coming back.
				AppUtilities.savePref(activity, "", "ISPRIVACYDIALOG");
			}
			
			// ----------------------------------
			// If update dialog should appear
			// ----------------------------------
			if (!keyupdate.equals("1") && !pref_ban.equals("1") && !pref_force.equals("1")) {
				String emptyServer = AppUtilities.getPrefString(getApplicationContext(), "Server");
				// DIALOG EMPTY SERVER
				if ((emptyServer.equals("") || emptyServer.equals("0"))) {
					if (!AppUtilities.getPrefString(activity, "KEY_XMPP_SERVER_EMPTY").equals("1")) {
						// Server is empty
						if (!updateShown) {
							showServerEmptyDialog();
						}
					}
				}
			} else {
				// Force update
				if (pref_force.equals("1")) {
					// A forced update applies only to the version it was recorded for. For
					// example, KEY_FORCE_VERSION "2.1" with the app running 2.1 shows the dialog,
					// but after upgrading to 2.2 the four flags are cleared and no dialog is
					// shown.
					if (pref_force_version.equals(AppUtilities.appVersionName(activity))) {
						if (!updateShown) {
							showUpdateDialog();
						}
					} else {
						// no longer showing the update screen
						AppUtilities.savePref(activity, "", "FORCE");
						AppUtilities.savePref(activity, "", "KEYUPDATE");
						AppUtilities.savePref(activity, "", "KEY_FORCE_VERSION");
						AppUtilities.savePref(activity, "", "BAN");
					}
				} else {
					// Reached when KEYUPDATE or BAN is "1" and FORCE is not.
					if (!updateShown) {
						showUpdateDialog();
					}
				}
			}
			// Sent through the application context on every resume.
			Intent intent = new Intent("UPDATE_CHAT_COUNT");
			ApplicationContext.getContext().sendBroadcast(intent);
			
			// Without Play services no LocationClient can be used, so LocationWaitTask runs
			// instead and the rest of resume is skipped.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
				// From Honeycomb on, execute() queues tasks one at a time, so the thread pool is
				// used to run this alongside the other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new LocationWaitTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
				} else {
					new LocationWaitTask().execute();
				}
				return;
			}
			// Offline resumes skip the location request. Any previously saved position is left
			// untouched.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				return;
			}
			
			try {
				// This activity is both the connection and the failure callback. The result
				// arrives later in onConnected or onConnectionFailed.
				locationClient = new LocationClient(activity, this, this);
				locationClient.connect();
			} catch (Exception e) {}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key calls toggle(). The event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, because the preference reads and tasks below all pass this field.
		activity = this;
		
		// Runs on every launch until the CALL_LOG_DONE preference becomes "1". It uses execute(),
		// unlike most tasks here, which use the thread pool.
		if(!AppUtilities.getPrefString(activity, "CALL_LOG_DONE").equals("1")){
		CallLogNamesTask namesTask = new CallLogNamesTask(this);
		namesTask.execute();
		}
		
		String selectedLanguage = AppUtilities.getPrefString(getApplicationContext(), "SELECTED_LANGUAGE");
		
		// Language codes: "2" gives en_US, "1" gives fr and "3" gives ar. Any other value keeps
		// the system locale. This is applied before setContentView so the layout inflates with the
		// chosen resources.
		if (selectedLanguage.equals("2")) {
			Locale locale = new Locale("en", "US");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getApplicationContext().getResources().updateConfiguration(config, null);
		}
		
		if (selectedLanguage.equals("1")) {
			Locale locale = new Locale("fr");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getApplicationContext().getResources().updateConfiguration(config, null);
		}
		
		if (selectedLanguage.equals("3")) {
			Locale locale = new Locale("ar");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getApplicationContext().getResources().updateConfiguration(config, null);
		}
		
		setContentView(R.layout.activity_main_new);
		
		// Without both IMSI_REG and MO stored, the user goes to the splash screen. The task is
		// cleared so this screen does not stay behind it, and the return skips every later step.
		if (AppUtilities.getPrefString(this, "IMSI_REG").equals("") || AppUtilities.getPrefString(this, "MO").equals("")) {
			Intent verifyIntent = new Intent(activity, SplashScreen.class);
			verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(verifyIntent);
			finish();
			return;
		}
		// On API 11 and above, the widget provider receives ACTION_RESTART_SERVICE on each
		// creation.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			
			Intent intent = new Intent(this, WidgetProvider.class);
			intent.setAction("ACTION_RESTART_SERVICE");
			sendBroadcast(intent);
		}
		
		// Each plan flag that equals "1" posts a request with its length in days (1m gives 30, 3m
		// gives 90, 6m gives 180, 1y gives 365), together with "2" and the stored orderid. Several
		// set flags send several requests.
		String month3 = AppUtilities.getPrefString(activity, "3m");
		String month1 = AppUtilities.getPrefString(activity, "1m");
		String month6 = AppUtilities.getPrefString(activity, "6m");
		String month12 = AppUtilities.getPrefString(activity, "1y");
		String orderId = AppUtilities.getPrefString(activity, "orderid");
		
		if (month3.equals("1")) {
			AppUtilities.postRequestTask(activity, "90", "2", orderId);
		}
		
		if (month1.equals("1")) {
			AppUtilities.postRequestTask(activity, "30", "2", orderId);
		}
		
		if (month6.equals("1")) {
			AppUtilities.postRequestTask(activity, "180", "2", orderId);
		}
		
		if (month12.equals("1")) {
			AppUtilities.postRequestTask(activity, "365", "2", orderId);
		}
		
		// Each list is fetched only while its preference is still empty. Mode 0 goes with
		// KEY_BLOCKED and mode 1 with KEY_BLOCKED_CALLS.
		if (AppUtilities.getPrefString(activity, "KEY_BLOCKED").equals("")) {
			BlockedFetchTask task = new BlockedFetchTask(this, 0);
			if (android.os.Build.VERSION.SDK_INT >= 11)
				task.executeOnExecutor(THREAD_POOL_EXECUTOR);
			else
				task.execute();
		}
		
		if (AppUtilities.getPrefString(activity, "KEY_BLOCKED_CALLS").equals("")) {
			BlockedFetchTask task = new BlockedFetchTask(this, 1);
			if (android.os.Build.VERSION.SDK_INT >= 11)
				task.executeOnExecutor(THREAD_POOL_EXECUTOR);
			else
				task.execute();
		}
		
		// -----------------------
		// XMPP Log in to server
		// -----------------------
		setupActionBar();
		// The chat service is started on every creation that passes the registration check.
		Intent service = new Intent(this, Xmpp_service.class);
		startService(service);
		
		// ----------------------------
		// Create application folders
		// ----------------------------
		AppUtilities.savePref(activity, "1", "step_reg_done");
		// step_reg_done is written as "1" just before this, on every creation.
		AppUtilities.createAppFolders();
		favoritesText = (TextView) findViewById(R.id.favoritesText);
		noFavoritesText = (TextView) findViewById(R.id.no_favorites_text);
		shareContactsText = (TextView) findViewById(R.id.btn_shareContacts);
		noFavoritesText.setTypeface(FontLoader.getRegularFont(activity));
		contactsButton = (ImageButton) findViewById(R.id.btn_contacts);
		mainText = (TextView) findViewById(R.id.mainText);
		contactsButton.setOnClickListener(new ContactsClickListener(this));
		
		shareContactsText.setOnClickListener(new ShareContactsClickListener(this));
		
		ImageButton button = (ImageButton) findViewById(R.id.search_Button);
		button.setOnClickListener(new SearchButtonClickListener(this));
		gridView = (GridView) findViewById(R.id.grid_view);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		footerText = (TextView) findViewById(R.id.footerText);
		footerText.setTypeface(FontLoader.getLightFont(activity));
		footerText.setOnClickListener(new InviteClickListener(this));
		
		// The favorites layout is posted, so it runs after onCreate returns, once the views found
		// below are assigned.
		new Handler().post(new FavoritesLayoutRunnable(this));
		
		favorites = new ArrayList<ContactDetails>();
		// onRefreshStarted() uses refreshAttacher without a null check, so it relies on onCreate
		// having reached this line.
		refreshAttacher = uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher.get(this);
	    // This activity receives onRefreshStarted when the grid is pulled.
	    refreshAttacher.addRefreshableView(gridView, this);
	    
		cacheManager = DatabaseHelper.getInstance();
		favoritesText.setTypeface(FontLoader.getRegularFont(activity));
		favoritesText.setText(getResources().getString(R.string.Favorites));
		mainText.setTypeface(FontLoader.getRegularFont(activity));
		mainText.setText(getResources().getString(R.string.textMainSearch));
		footerText.setText(getResources().getString(R.string.inviteContacts));
		
// Favorite taps go to a listener that keeps a reference to this activity.
gridView.setOnItemClickListener(new ContactItemClickListener2(this));
searchEdit = (EditText) findViewById(R.id.search_textt);
searchEdit.setTypeface(FontLoader.getLightFont(activity));

searchEdit.setHint(getResources().getString(R.string.searchNew));
// The keyboard action on the search field is forwarded to its own listener, which has access to
// this activity's search().
searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

countryText = (TextView) findViewById(R.id.country_textt);
// The country picker's result arrives in onActivityResult with request code 90.
countryText.setOnClickListener(new CountryClickListener(this));
countryText.setTypeface(FontLoader.getLightFont(activity));
if (android.os.Build.VERSION.SDK_INT >= 11) {
	// Country detection runs in parallel with the other startup tasks.
	new CountryDetectTask(this).executeOnExecutor(THREAD_POOL_EXECUTOR);
} else {
	new CountryDetectTask(this).execute();
}

// A one-time error dialog. Its flag is cleared before the dialog is built, so it is not shown
// again even if building it fails.
if (AppUtilities.getPrefString(activity, "IMAGE_UPLOAD_REG").equals("1")) {
	
	AppUtilities.savePref(activity, "", "IMAGE_UPLOAD_REG");
	
	imageUploadDialog = new Dialog(activity, R.style.ThemeDialogCustom);
	LayoutInflater factory = activity.getLayoutInflater();
	final View deleteDialogView = factory.inflate(R.layout.custom_inform_dialog, null);
	imageUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	imageUploadDialog.setContentView(deleteDialogView);
	
	TextView dialogTitle = (TextView) deleteDialogView.findViewById(R.id.dialogTitle);
	dialogTitle.setText(activity.getResources().getString(R.string.ErrorLabel));
	
	TextView dialogText = (TextView) deleteDialogView.findViewById(R.id.dialogText);
	dialogText.setText(activity.getResources().getString(R.string.error_upload_image_reg));
	
	LinearLayout okLayout = (LinearLayout) deleteDialogView.findViewById(R.id.okLayout);
	TextView ok = (TextView) deleteDialogView.findViewById(R.id.ok);
	ok.setText(activity.getResources().getString(R.string.ok));
	dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
	dialogText.setTypeface(FontLoader.getLightFont(activity));
	ok.setTypeface(FontLoader.getSemiboldFont(activity));
	okLayout.setOnClickListener(new ImageUploadDismissClickListener(this));
	imageUploadDialog.show();
}
// The splash check above already handled an empty MO, so the else branch is reached only when MO
// is "0".
String moServer = AppUtilities.getPrefString(activity, "MO");
if (!moServer.equals("") && !moServer.equals("0")) {
	
	loginTask = new UpdateCheckTask(this);
	if (android.os.Build.VERSION.SDK_INT >= 11)
		loginTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
	else
		loginTask.execute();
	
	// Billing is set up here, before onActivityResult may hand results to
	// AppUtilities.billingHelper.
	AppUtilities.initBilling(activity);
	// The push id is sent only when one exists and PUSH_ID_BOOL is still empty.
	if (AppUtilities.getPrefString(activity, "PUSH_ID_BOOL").equals("") && !AppUtilities.getPrefString(activity, "pushId").equals("")) {
		PushIdUpdateTask idTask = new PushIdUpdateTask(activity);
		if (android.os.Build.VERSION.SDK_INT >= 11)
			idTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
		else
			idTask.execute();
	}
	// An automatic sync at startup needs both KEY_CONTACT_TO_SHARE and update_phonebook to be "1",
	// plus a network connection.
	if (AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1") && AppUtilities.getPrefString(activity, "update_phonebook").equals("1")) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (contactSyncTask == null) {
				contactSyncTask = new FavoritesSyncTask2(activity, false,false);
				if (android.os.Build.VERSION.SDK_INT >= 11)
					contactSyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
				else
					contactSyncTask.execute();
			} else {
				// A finished or cancelled task is replaced because an AsyncTask can execute only
				// once.
				if (contactSyncTask.getStatus() != Status.RUNNING) {
					contactSyncTask = null;
					contactSyncTask = new FavoritesSyncTask2(activity, false,false);
					if (android.os.Build.VERSION.SDK_INT >= 11)
						contactSyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
					else
						contactSyncTask.execute();
				}
			}
			
		}
	}

	// Reports are fetched while REPORT_UPDATED is still empty.
	if (AppUtilities.getPrefString(activity, "REPORT_UPDATED").equals("")) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new ReportsFetchTask(activity).executeOnExecutor(THREAD_POOL_EXECUTOR);
		} else {
			new ReportsFetchTask(activity).execute();
		}
	}
	
	dataBundle = getIntent().getBundleExtra("DATA");
	requestBundle = getIntent().getBundleExtra("request");
	// A "request" extra sends its isRequest value to StatusDispatchTask.
	if (requestBundle != null) {
		String requestJId = requestBundle.getString("isRequest");
		new StatusDispatchTask(this,requestJId).execute();
	}
	
	if (dataBundle != null) {
		// getInt returns 0 when COUNT is missing, so a missing count opens a single chat. A count
		// above 1 opens the conversation list instead.
		int count = dataBundle.getInt("COUNT");
		String userjid = dataBundle.getString("USER_J_ID");
		String username = dataBundle.getString("USERNAME");
		String appId = dataBundle.getString("BUNDLE_CONTACT_APPID");
		String mo = dataBundle.getString("BUNDLE_CONTACT_MO");
		if (count > 1) {
			showChatFragment();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_CONTACT_ID", userjid);
			bundle.putString("BUNDLE_CONTACT_NAME", username);
			bundle.putString("BUNDLE_CONTACT_THUMB_URL", "");
			// Marks the chat as opened from a notification. The thumbnail URL is left empty.
			bundle.putString("BUNDLE_FROM_NOTIFICATION", "1");
			bundle.putString("BUNDLE_CONTACT_APPID",appId);
			bundle.putString("BUNDLE_CONTACT_MO",mo);
			startActivity(new Intent(MainActivity.this, ChatActivity.class).putExtras(bundle));
		}
	}
	
	// Opens the search overlay when the clipboard text looks like a phone number. This relies on
	// setupActionBar, called earlier in onCreate, having assigned menuButton and closeButton.
	ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	if (cm.getText() != null) {
		String clipboardNumber = cm.getText().toString();
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		// Maps the SIM's country ISO to a calling code and then back to a region code. With
		// libphonenumber, an unknown or empty ISO gives calling code 0, which maps to region "ZZ".
		String phoneCountryCode = phoneUtil.getRegionCodeForCountryCode(phoneUtil.getCountryCodeForRegion(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase(Locale.ENGLISH)));
		// The text must also be digits with an optional leading minus. For example, "0612345678"
		// can pass, while "06 12 34" and "+33612345678" fail the pattern.
		Boolean status = phoneUtil.isPossibleNumber(clipboardNumber, phoneCountryCode) && Pattern.matches("-?[0-9]+", clipboardNumber);
		if (status) {
			closeButton.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.GONE);
			searchFragment = new SearchFragment();
			// A newly created fragment is never added, so this check always passes here.
			if (!searchFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_dialog, R.anim.slide_down_more).add(android.R.id.content, searchFragment, "SEARCH").attach(searchFragment).commit();
			}
			
		}
	}
	
	// A wake broadcast is sent when the app is not visible and either there is no XMPP connection
	// or it is not authenticated.
	if (Xmpp_service.xmppConnection != null) {
		if (!Xmpp_service.xmppConnection.isAuthenticated() && !Xmpp_service.appVisible) {
			sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
		}
	} else {
		if (!Xmpp_service.appVisible) {
			sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
		}
	}
	
} else {
	// Reached when MO is "0". None of the registered-only tasks above run in that case.
	AppUtilities.showNotRegisteredDialog(activity);
}
	}
	
	Activity activity;
	
	@Override
	@SuppressLint("NewApi")
	public final void onRefreshStarted(View view) {
		// With KEY_CONTACT_TO_SHARE not set to "1", a pull only stops the spinner. Unlike the
		// onCreate path, update_phonebook is not required here.
		if (AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1")) {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if (contactSyncTask == null) {
					contactSyncTask = new FavoritesSyncTask2(activity, false,false);
					if (android.os.Build.VERSION.SDK_INT >= 11)
						contactSyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
					else
						contactSyncTask.execute();
				} else {
					if (contactSyncTask.getStatus() != Status.RUNNING) {
						contactSyncTask = null;
						contactSyncTask = new FavoritesSyncTask2(activity, false,false);
						if (android.os.Build.VERSION.SDK_INT >= 11)
							contactSyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
						else
							contactSyncTask.execute();
					} else {
						// A pull while a sync is running only shows this toast. The spinner keeps
						// spinning until refresh() or onResume clears it.
						Toast.makeText(activity, activity.getResources().getString(R.string.SyncIsRunning), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				refreshAttacher.setRefreshComplete();
				// Offline pulls stop the spinner and open the no-internet screen.
				showNoInternet();
			}
		} else {
			refreshAttacher.setRefreshComplete();
		}
	}
	
	// Inflates a fresh custom action bar in its main-page state and assigns the button fields.
	// Later code such as the clipboard check and onBackPressed reads those fields. Both Exception
	// and Error are swallowed, so a failure leaves the fields from any earlier call in place.
	public final void setupActionBar() {
		try {
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			LayoutInflater inflator = (LayoutInflater) getLayoutInflater();
			View customView = null;
			
			customView = inflator.inflate(R.layout.action_bar_main, null);
			searchButton = (ImageButton) customView.findViewById(R.id.search);
			menuButton = (ImageButton) customView.findViewById(R.id.menuButton);
			closeButton = (ImageButton) customView.findViewById(R.id.closeButton);
			actionBarText = (TextView) customView.findViewById(R.id.text);
			titleImage = (ImageView) customView.findViewById(R.id.actionBarTitle);
			final ImageView chatImage = (ImageView) customView.findViewById(R.id.chat);
			chatImage.setVisibility(View.GONE);
			
			titleImage.setVisibility(View.VISIBLE);
			actionBarText.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the button's space in the bar layout.
			searchButton.setVisibility(View.INVISIBLE);
			closeButton.setOnClickListener(new PageCloseClickListener(this));
			searchButton.setOnClickListener(new PageSearchClickListener(this));
			menuButton.setOnClickListener(new PageMenuClickListener(this));
			getSupportActionBar().setCustomView(customView);
		} catch (Exception e) {} catch (Error e) {}
	}
	
	// Rebuilds the action bar from scratch and reassigns every view field, so later visibility
	// changes affect the new views. The title depends on LeftMenuFragment.pageIndex: 0 and
	// unlisted values (such as 2) show the logo, while 1 and 3 to 8 show a text title.
	public final void updateActionBar() {
		try {
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			LayoutInflater inflator = (LayoutInflater) getLayoutInflater();
			View customView = null;
			
			customView = inflator.inflate(R.layout.action_bar_main, null);
			searchButton = (ImageButton) customView.findViewById(R.id.search);
			menuButton = (ImageButton) customView.findViewById(R.id.menuButton);
			closeButton = (ImageButton) customView.findViewById(R.id.closeButton);
			actionBarText = (TextView) customView.findViewById(R.id.text);
			titleImage = (ImageView) customView.findViewById(R.id.actionBarTitle);
			
			if (LeftMenuFragment.pageIndex == 0) {
				titleImage.setVisibility(View.VISIBLE);
				actionBarText.setVisibility(View.GONE);
				// Only the main page hides the search button. Other pages keep the visibility set
				// in the inflated layout.
				searchButton.setVisibility(View.INVISIBLE);
			} else if (LeftMenuFragment.pageIndex == 1) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.chat));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
			} else if (LeftMenuFragment.pageIndex == 3) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.History));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
				
			} else if (LeftMenuFragment.pageIndex == 4) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.notifications));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
				
			} else if (LeftMenuFragment.pageIndex == 5) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.Report));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
				
			} else if (LeftMenuFragment.pageIndex == 6) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.Settings));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
				
			} else if (LeftMenuFragment.pageIndex == 7) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.Premium));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
			} else if (LeftMenuFragment.pageIndex == 8) {
				titleImage.setVisibility(View.GONE);
				actionBarText.setVisibility(View.VISIBLE);
				actionBarText.setText(getResources().getString(R.string.peopleYouMayKnow));
				actionBarText.setTypeface(FontLoader.getLightFont(activity));
			} else {
				titleImage.setVisibility(View.VISIBLE);
				actionBarText.setVisibility(View.GONE);
			}
			// Listeners must be attached again because the views are new.
			closeButton.setOnClickListener(new PageCloseClickListener(this));
			searchButton.setOnClickListener(new PageSearchClickListener(this));
			menuButton.setOnClickListener(new PageMenuClickListener(this));
			getSupportActionBar().setCustomView(customView);
		} catch (Exception e) {} catch (Error e) {}
		
	}
	
	Dialog imageUploadDialog;
	
	// Does nothing while activity is null, which is the case before onCreate assigns it.
	final void showNoInternet() {
		if (activity != null) {
			startActivity(new Intent(activity, NoInternetActivity.class));
		}
	}
	
	// Shows the conversation list, reusing the fragment tagged CHAT_MAIN if one exists. It adds a
	// back-stack entry and runs the transaction at once with executePendingTransactions. Unlike
	// the other show methods, it does not change pageIndex.
	public final void showChatFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ConversationListFragment oldFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentByTag("CHAT_MAIN");
		if (oldFragment == null) {
			ConversationListFragment fragment = new ConversationListFragment();
			ft.replace(android.R.id.content, fragment, "CHAT_MAIN");
			ft.addToBackStack(null);
			// commitAllowingStateLoss lets it run during onCreate, or from the broadcast while another
			// screen is in front, without a state-loss exception.
			ft.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		} else {
			ft.replace(android.R.id.content, oldFragment, "CHAT_MAIN");
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	// Sets pageIndex to 4 and stores the fragment on LeftMenuFragment before replacing the
	// content. It uses commit(), so it must be called before the activity saves its state.
	public final void showNotifications() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		NotificationsFragment fragment = new NotificationsFragment();
		LeftMenuFragment.getInstance().mainFragment = fragment;
		LeftMenuFragment.pageIndex = 4;
		ft.replace(android.R.id.content, fragment, "NOTIFICATIONS");
		ft.addToBackStack(null);
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
	}
	
	// Sets pageIndex to 5 and keeps the new fragment in LeftMenuFragment's chatFragment field. It
	// uses commit() like showNotifications.
	public final void showReport() {
		LeftMenuFragment.pageIndex = 5;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ReportListFragment fragment = new ReportListFragment();
		LeftMenuFragment.getInstance().chatFragment = fragment;
		ft.replace(android.R.id.content, fragment, "REPORT");
		ft.addToBackStack(null);
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
	}
	
	// Sets pageIndex to 3 and keeps the new fragment in LeftMenuFragment's searchFragment field,
	// then replaces the content and runs the transaction immediately.
	public final void showHistory() {
		LeftMenuFragment.pageIndex = 3;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		HistoryFragment fragment = new HistoryFragment();
		LeftMenuFragment.getInstance().searchFragment = fragment;
		ft.replace(android.R.id.content, fragment, "REPORT");
		ft.addToBackStack(null);
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
	}
	
	// Returns null until onCreate has created the attacher.
	final uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher getPullToRefreshAttacher() {
		return refreshAttacher;
	}
	
	// Online, a non-blank query goes to a number search or a text search once a country is chosen.
	// Offline, SearchErrorActivity opens with the query and country so it can be retried.
	public final void search() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// Whitespace-only input does nothing. An empty countryCode or "0" means no country chosen, so
			// a toast is shown instead.
			String searchString = searchEdit.getText().toString().trim();
			if (!countryCode.equals("0") && !countryCode.equals("")) {
				if (!searchString.equals("")) {

					// Removes spaces, dashes, parentheses, slashes, backslashes and dots before
					// the digit check. For example, "(012) 345-67.89" becomes "0123456789" and
					// starts NumberSearchTask.
					String number = searchEdit.getText().toString().replace(" ", "").replace("-", "").replace("(", "").replace(")", "").replace("\\", "").replace("/", "").replace(".", "");
					if (AppUtilities.isDigits(number.trim())) {
						searchTask = new NumberSearchTask(activity, number, countryCode, 0, "", countryName, "");

						if (android.os.Build.VERSION.SDK_INT >= 11)
							searchTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
						else
							searchTask.execute();
					} else {
						// Text queries keep the original, untrimmed text. For example, "abc 12"
						// strips to "abc12", which is not all digits, so SearchTask receives "abc
						// 12".
						textSearchTask = new SearchTask(activity, searchEdit.getText().toString(), countryCode, 0, "", countryName, "");
						if (android.os.Build.VERSION.SDK_INT >= 11)
							textSearchTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
						else
							textSearchTask.execute();
					}
				}
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.please_select_country), Toast.LENGTH_SHORT).show();
			}
			
		}
		
		else {
			if (activity != null) {
				
				Bundle bundle = new Bundle();
				bundle.putString("SEARCH_TEXT", searchEdit.getText().toString());
				// MORE is 0, the same value the online searches pass as their fourth argument.
				bundle.putInt("MORE", 0);
				bundle.putString("COUNTRY", countryName);
				bundle.putString("CODE", countryCode);
				
				Intent i = new Intent(activity, SearchErrorActivity.class);
				i.putExtra("DATA", bundle);
				startActivity(i);
				
			}
		}
	}
	
	// Shows the empty-server notice. Unlike showUpdateDialog it does not set updateShown, so each
	// qualifying resume can show it again until its listeners change the preferences.
	public final void showServerEmptyDialog() {
		
		infoDialog = new Dialog(this, R.style.ThemeDialogCustom);
		LayoutInflater factory = getLayoutInflater();
		final View deleteDialogView = factory.inflate(R.layout.custom_inform_dialog, null);
		infoDialog.setCancelable(true);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(deleteDialogView);
		
		TextView dialogTitle = (TextView) deleteDialogView.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getResources().getString(R.string.app_name));
		
		TextView dialogText = (TextView) deleteDialogView.findViewById(R.id.dialogText);
		dialogText.setText(getResources().getString(R.string.emptyServer));
		
		LinearLayout okLayout = (LinearLayout) deleteDialogView.findViewById(R.id.okLayout);
		TextView ok = (TextView) deleteDialogView.findViewById(R.id.ok);
		ok.setText(getResources().getString(R.string.Accept));
		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		ok.setTypeface(FontLoader.getSemiboldFont(activity));
		okLayout.setOnClickListener(new XmppEmptyDismissClickListener(this));
		infoDialog.setOnCancelListener(new XmppEmptyCancelListener(this));
		infoDialog.show();
	}
	
	public final void showUpdateDialog() {
		
		infoDialog = new Dialog(this, R.style.ThemeDialogCustom);
		LayoutInflater factory = getLayoutInflater();
		final View deleteDialogView = factory.inflate(R.layout.custom_inform_dialog, null);
		// The flags are read when the dialog is shown and passed to both listeners, so they act on
		// the state that caused the dialog.
		String pref_keyupdate = AppUtilities.getPrefString(activity, "KEYUPDATE");
		String pref_ban = AppUtilities.getPrefString(activity, "BAN");
		String pref_force = AppUtilities.getPrefString(activity, "FORCE");
		infoDialog.setCancelable(true);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(deleteDialogView);
		
		TextView dialogTitle = (TextView) deleteDialogView.findViewById(R.id.dialogTitle);
		dialogTitle.setText(getResources().getString(R.string.app_name));
		
		TextView dialogText = (TextView) deleteDialogView.findViewById(R.id.dialogText);
		String keyupdatevalue = AppUtilities.getPrefString(activity, "UPDATETEXT");
		updateLink = AppUtilities.getPrefString(activity, "UPDATELINK");
		// A null or empty UPDATELINK falls back to the default store address, so updateLink is
		// never empty after this.
		if (updateLink == null) {
			updateLink = "https://play.google.com/store/apps/details?id=com.tormeria.whozcallinggdirectory";
		} else if (updateLink.equals("")) {
			updateLink = "https://play.google.com/store/apps/details?id=com.tormeria.whozcallinggdirectory";
		}
		
		// The message comes from UPDATETEXT. If that preference is empty, so is the message.
		dialogText.setText(keyupdatevalue);
		
		LinearLayout okLayout = (LinearLayout) deleteDialogView.findViewById(R.id.okLayout);
		TextView ok = (TextView) deleteDialogView.findViewById(R.id.ok);
		ok.setText(getResources().getString(R.string.Accept));
		dialogTitle.setTypeface(FontLoader.getSemiboldFont(activity));
		dialogText.setTypeface(FontLoader.getLightFont(activity));
		ok.setTypeface(FontLoader.getSemiboldFont(activity));
		okLayout.setOnClickListener(new UpdateDialogClickListener(this, pref_keyupdate, pref_ban, pref_force));
		infoDialog.setOnCancelListener(new UpdateDialogCancelListener(this, pref_keyupdate, pref_ban, pref_force));
		infoDialog.show();
		// Set after show(), which blocks any further update or server-empty dialog from onResume
		// for this instance.
		updateShown = true;
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		// A failed location connection falls back to LocationWaitTask, the same path taken when
		// Play services are missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LocationWaitTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
		} else {
			new LocationWaitTask().execute();
		}
		
	}
	
	// getLastLocation can return null when no fix is known. The resulting exception is caught and
	// nothing is saved.
	@Override
	public void onConnected(Bundle arg0) {
		
		try {
			Location location = locationClient.getLastLocation();
			
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			
			double longitude = latLng.longitude;
			
			double latitude = latLng.latitude;
			String mLatitude = String.valueOf(latitude);
			String mLongitude = String.valueOf(longitude);
			// Both coordinates are stored as decimal strings through the application context. For
			// example, a latitude of 48.85 is saved as "48.85".
			AppUtilities.savePref(ApplicationContext.getContext(), new StringBuilder(String.valueOf(mLongitude)).toString(), "LONGITUDE");
			AppUtilities.savePref(ApplicationContext.getContext(), new StringBuilder(String.valueOf(mLatitude)).toString(), "LATITUDE");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Nothing happens on disconnect. onPause disconnects the client, and the next onResume creates
	// a new one.
	@Override
	public void onDisconnected() {}
	
}
