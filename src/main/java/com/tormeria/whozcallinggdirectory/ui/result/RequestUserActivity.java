/*
 * Shows another user's profile from a "DATA" bundle and lets the viewer ask for that user's
 * number. onCreate copies the bundle into fields, normalizes the number, loads the thumbnail and
 * the full image through the shared ImageLoader, and turns the string codes into icons and
 * visibility. onClick sends image taps to ImageActivity and the report button to ReportActivity.
 * The request text goes either to UpgradePremiumActivity or to startRequest, chosen from showMode
 * and the stored premium preferences. startRequest runs MoRequestTask or opens NoInternetActivity.
 * RequestUserReceiver is registered in onResume and unregistered in onDestroy.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.network.MoRequestTask;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.ui.UpgradePremiumActivity;
import com.tormeria.whozcallinggdirectory.ui.profile.ImageActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Lint's NewApi errors are suppressed for the whole class. The one newer call, executeOnExecutor
 * in startRequest, is guarded by an SDK check.
 */
@SuppressLint("NewApi")
public class RequestUserActivity extends SherlockActivity implements View.OnClickListener {
	ImageView userImage ,userThumb;
	private TextView countryText;
	private TextView requestNumberText, contactAvailableText, titleText, fofCountText;
	private ImageView badgeIcon, statusIcon;
	private ImageButton backButton, reportButton;
	private Activity activity;
	String xmppServer,premium;
	private String idServer;
	private String status, redundancy;
	String chatStatus;
	private ImageLoader imageLoader;
	private RelativeLayout fofLayout;
	private MoRequestTask requestTask;
	String showMode,name,mobile,imageUrl,thumbUrl,country,countryCode;
	String emptyValue="";
	String appId;
	String username;
	Bundle dataBundle;
	TextView statusText;
	/**
	 * The receiver is built at construction with this activity, so it exists before onResume first
	 * registers it.
	 */
	private BroadcastReceiver receiver=new RequestUserReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_user);
		
		// Creating action bar, set its title, custom back button and apply fonts to the title 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = (LayoutInflater) this.getLayoutInflater();
		View v = inflater.inflate(R.layout.action_bar_with_back, null);
		backButton = (ImageButton) v.findViewById(R.id.backButton);
		titleText = (TextView) v.findViewById(R.id.actionBarTitle);
		titleText.setTypeface(FontLoader.getLightFont(this));
		titleText.setText(getResources().getString(R.string.Profile));
		backButton.setOnClickListener(new RequestUserBackClickListener(this));
		getSupportActionBar().setCustomView(v);
		
		// Initializing variables with UI elements
		activity = this;
		countryText = (TextView) findViewById(R.id.country);
		requestNumberText = (TextView) findViewById(R.id.RequestNumber);
		contactAvailableText=(TextView) findViewById(R.id.ContactNumberAvailable);
		statusText=(TextView) findViewById(R.id.status_request);
		requestNumberText.setTypeface(FontLoader.getSemiboldFont(this));
		contactAvailableText.setTypeface(FontLoader.getRegularFont(this));
		statusText.setTypeface(FontLoader.getRegularFont(this));
		userImage = (ImageView) findViewById(R.id.user_image);
		userThumb=(ImageView) findViewById(R.id.user_thumb);
		userImage.setOnClickListener(this);
		userThumb.setOnClickListener(this);
		reportButton = (ImageButton) findViewById(R.id.btn_report);
		badgeIcon = (ImageView) findViewById(R.id.badge);
		requestNumberText.setOnClickListener(this);
		contactAvailableText.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		
		// Setting new font to the country text
		countryText.setTypeface(FontLoader.getRegularFont(this));
		statusIcon = (ImageView) findViewById(R.id.user_status);
		fofLayout = (RelativeLayout) findViewById(R.id.fof_layout);
		fofCountText = (TextView) findViewById(R.id.fof_count);
		// If the intent has no "DATA" bundle, every field stays null and the screen keeps its
		// layout defaults. onClick's showMode branches then depend on showMode being set.
		dataBundle=getIntent().getBundleExtra("DATA");
		if(dataBundle!=null){
			name = dataBundle.getString("NAME");
			mobile = dataBundle.getString("MO");
			// The normalized form replaces the raw extra, and it is what the report button later
			// passes on as "MO".
			mobile = AppUtilities.normalizeNumber(this, mobile);
			imageUrl = dataBundle.getString("IMAGEURL");
			thumbUrl = dataBundle.getString("THUMBURL");
			showMode =dataBundle.getString("ISHOW");
			status= dataBundle.getString("STATUS");
			xmppServer = dataBundle.getString("XMPPSERVER");
			country = dataBundle.getString("COUNTRY");
			countryCode = dataBundle.getString("CODE");
			chatStatus = dataBundle.getString("ISCHAT");
			idServer =dataBundle.getString("IDSERVER");
			redundancy = dataBundle.getString("REDUNDANCY");
			premium = dataBundle.getString("PREMIUM");
			appId = dataBundle.getString("APPID");
			username = dataBundle.getString("USERNAME");
			if (name !=null){
				titleText.setText(name);
			}
			
			imageLoader= ApplicationContext.settings.getImageLoader();
			// An image URL of "0" means no picture and selects the default drawable. Otherwise the
			// thumbnail and the full image load into separate views, each with its own listener.
			if (!imageUrl.equals("0")){
				imageLoader.displayImage(thumbUrl, userThumb, new RequestUserImageListener(this));
				imageLoader.displayImage(imageUrl, userImage,ApplicationContext.settings.getDisplayOptions(), new RequestUserImageVisibilityListener(this));
			}
			else{
				 userImage.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
				 userImage.setImageResource(R.drawable.profile_default_main);
			}

			if (redundancy!=null){
				// A value of "0" or "" hides the fof layout. "-1" is shown but displayed as "0",
				// and any other value is shown as it is, so "7" shows 7.
				if(redundancy.equals("0") || redundancy.equals("") ){
					fofLayout.setVisibility(View.GONE);
				}
				else{
					fofLayout.setVisibility(View.VISIBLE);
					if (redundancy.equals("-1")){
						redundancy="0";
					}
					fofCountText.setText(redundancy);
				}
			}
			if (country!=null){
				// A country of "0" clears the text rather than showing the code. A null country
				// leaves the layout's text untouched.
				if (country.equals("0")){	
					countryText.setText("");
				}
				else{
					countryText.setText(country);
				}
				
			}
			if(chatStatus!=null){
				// Chat codes "0", "1" and "2" select the not-registered, available and offline
				// icons. Any other value keeps the layout's default icon.
				if (chatStatus.equals("0")){
					statusIcon.setImageResource(R.drawable.user_not_registered);	
				}
				else if (chatStatus.equals("1")){
					statusIcon.setImageResource(R.drawable.user_available);
				}
				else if (chatStatus.equals("2")){
					statusIcon.setImageResource(R.drawable.user_offline);
				}
			}
			if(premium!=null){
				// Any non-null premium value other than "1" hides the badge. A null value leaves
				// the layout's visibility as it is.
				if(premium.equals("1")){
					badgeIcon.setVisibility(View.VISIBLE);
				}
				else{
					badgeIcon.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	// Manage on click events for the UI elements
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_image:
			
			// The full image and the thumbnail each open ImageActivity under the same "IMAGEURL"
			// key, and only when their URL is set and is neither "0" nor empty.
			if (imageUrl != null && !imageUrl.equals("0") && !imageUrl.equals("")){
				Intent startProfilePage = new Intent(getApplication(),ImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("IMAGEURL", imageUrl);
				startProfilePage.putExtras(bundle);
				startActivity(startProfilePage);
			}
			break;
		case R.id.user_thumb:
			if (thumbUrl != null && !thumbUrl.equals("0") && !thumbUrl.equals("")){
				Intent startProfilePage = new Intent(getApplication(),ImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("IMAGEURL", thumbUrl);
				startProfilePage.putExtras(bundle);
				startActivity(startProfilePage);
			}
			break;
		case R.id.btn_report:
			// The report screen opens only when name, image URL and number are all known. ISCHAT
			// is always sent as "0", so ReportActivity hides its image option.
			if(name!=null && imageUrl!=null && mobile!=null){
				Bundle bundle=new Bundle();
				bundle.putString("IMAGEURL", imageUrl);
				bundle.putString("THUMBURL", thumbUrl);
				bundle.putString("MO", mobile);
				bundle.putString("NAME", name);
				bundle.putString("ISCHAT", "0");
				Intent intent = new Intent(getApplicationContext(),ReportActivity.class);
	        	// FLAG_ACTIVITY_NEW_TASK is needed here because the activity is started from the
	        	// application context, not from this activity.
	        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	intent.putExtra("DATA", bundle);
	        	getApplicationContext().startActivity(intent);
			}
			break;
		case R.id.RequestNumber:
			// For showMode "0", only a stored PREMIUM of "0" diverts to the upgrade screen. For
			// "1" and "2", the user must also be unexpired and have a request count other than "0"
			// or "-1". For example, PREMIUM "1", ISEXPIRED "0" and NBOFREQUEST "3" start the
			// request, while NBOFREQUEST "-1" opens the upgrade screen with the whole data bundle.
			if (showMode.equals("0")){
				if (AppUtilities.getPrefString(activity, "PREMIUM").equals("0")){
					Intent goPremium=new Intent(getApplication(),UpgradePremiumActivity.class);
					goPremium.putExtras(dataBundle);
					startActivity(goPremium);
				}
				else {
					startRequest();
				}
			}
			else if (showMode.equals("2")){
				String premium = AppUtilities.getPrefString(activity, "PREMIUM");
				String expired=AppUtilities.getPrefString(activity, "ISEXPIRED");
				String nbOfShow= AppUtilities.getPrefString(activity, "NBOFREQUEST");
				if (premium.equals("0") || expired.equals("1") || nbOfShow.equals("0") || nbOfShow.equals("-1")){
					Intent goPremium=new Intent(getApplication(),UpgradePremiumActivity.class);
					goPremium.putExtras(dataBundle);
					startActivity(goPremium);
				}
				else{
					startRequest();
				}
			}
			// This is a separate if rather than else-if, but showMode cannot equal both "1" and
			// another value, so at most one branch runs for each click.
			if (showMode.equals("1")){
				String premium = AppUtilities.getPrefString(activity, "PREMIUM");
				String expired=AppUtilities.getPrefString(activity, "ISEXPIRED");
				String nbOfShow= AppUtilities.getPrefString(activity, "NBOFREQUEST");
				if (premium.equals("0") || expired.equals("1") || nbOfShow.equals("0") || nbOfShow.equals("-1")){
					Intent goPremium=new Intent(getApplication(),UpgradePremiumActivity.class);
					goPremium.putExtras(dataBundle);
					startActivity(goPremium);
				}
				else{
					startRequest();
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onDestroy() {
		// The receiver stays registered through pauses and is released only when the activity is
		// destroyed.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public void onResume() {
		// All three actions reach the same RequestUserReceiver, which was created with this
		// activity.
		IntentFilter filterProfile = new IntentFilter();
		filterProfile.addAction("MO_REQUESTED");
		filterProfile.addAction("ACTION_SHOW_RESULT");
		filterProfile.addAction("ACTION_SELECT_REQUEST");
		registerReceiver(receiver, filterProfile);	
		super.onResume();
	}
	
	public final void startRequest(){

		// Start the request task if the network is available
		if(NetworkUtils.isNetworkAvailable(activity)){
			// Chat codes "1" (available) and "2" (offline) both count as a chat user and give flag
			// "1". "0" or any other value gives "0".
			String chatFlag="0";
			if (chatStatus.equals("1") || chatStatus.equals("2")){
				 chatFlag="1";
			}
			else{
				chatFlag="0";
			}
			AppUtilities.getPrefString(activity, "userId");
			requestTask = new MoRequestTask(activity,idServer,showMode,false,chatFlag);
			// From API 11 on, plain execute() runs tasks one at a time on a single background
			// thread. executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel
			// with others instead.
			if (Build.VERSION.SDK_INT >= 11) {
				requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			} else {
				requestTask.execute(new Void[0]);
			}
			// Start no Internet Activity
		}else{
			// When no network is available, NoInternetActivity opens instead and no task is
			// created.
			if(activity!=null){
				Intent intent = new Intent(activity, NoInternetActivity.class);
				activity.startActivity(intent);
			}
		}
		
	}
	
	
}
