/*
 * Shows the profile found by a number search. onCreate parses the JSON string extra "datafromweb".
 * Each row of "NAMES" overwrites the profile fields, gets a "+" before its number and is written
 * to search history. "FOF" and "ISMORE" are read afterwards. The header shows the last row's name,
 * status, number, image, chat icon and premium badge. A ViewPager with ResultPagerAdapter and
 * TabPageIndicator sits below, and public getters expose the parsed values. startChat makes sure a
 * conversation row exists, then opens ChatActivity. A receiver handles "EMPTY_FOF" while the
 * screen is in the foreground.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.ResultPagerAdapter;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @class ResByNumberActivity
 * @brief Show search result by number.
 *
 */
public class ResByNumberActivity extends SherlockFragmentActivity{
	
	private ViewPager pager;
	public String status;
	public String name, number, imageUrl, xmppServer,appId,username;
	String thumbUrl;
	ResultPagerAdapter pagerAdapter;
	Bundle extras;
	DatabaseHelper contactStore;
	TabPageIndicator tabIndicator;
	private TextView numberText,statusText;
	ImageView userImage;
	private ImageButton backButton, reportButton;
	private TextView titleText;
	private ImageView badgeIcon,statusIcon;
	private RelativeLayout fofLayout;
	private JSONArray fofArray;
	/**
	 * Holds the "ISMORE" integer from the response, returned by getMore. It stays 0 if parsing
	 * fails before that key is read.
	 */
	private int moreFlag;
	private String searchValue,searchCountry,premium,countryCode;
	boolean firstLoad =true;
	Dialog dialog;
	private BroadcastReceiver receiver = new ResByNumberReceiver(this);
	boolean loaded= false;
	ImageLoader imageLoader;
	String chatStatus;
	public final String getUsername() {
		return username;
	}
	public final String getAppId() {
		return appId;
	}
    
	@Override
    public void onPause() {
        // This unregister pairs with the register in onResume, so "EMPTY_FOF" is handled only
        // while the activity is in the foreground.
        unregisterReceiver(receiver);   
    	super.onPause();
    }

    @Override
    public void onResume() {   	
    	IntentFilter intentFilter = new IntentFilter();
    	
    	intentFilter.addAction("EMPTY_FOF");
    	
    	registerReceiver(receiver, intentFilter);   
    	super.onResume();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_by_number);
 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
		View v = inflator.inflate(R.layout.action_bar_with_back, null);
		backButton = (ImageButton) v.findViewById(R.id.backButton);
		titleText = (TextView) v.findViewById(R.id.actionBarTitle);
		titleText.setTypeface(FontLoader.getLightFont(this));
		titleText.setText(getResources().getString(R.string.Profile));
		backButton.setOnClickListener(new ResByNumberBackClickListener(this));
		getSupportActionBar().setCustomView(v);
		
		contactStore = DatabaseHelper.getInstance();
		
		statusText=(TextView) this.findViewById(R.id.status);
		numberText = (TextView) this.findViewById(R.id.number);
		reportButton = (ImageButton) this.findViewById(R.id.btn_report);
		statusIcon = (ImageView) this.findViewById(R.id.user_status);
		userImage = (ImageView) this.findViewById(R.id.user_image);
		 // A placeholder shows until a thumbnail or full image finishes loading into this view.
		 userImage.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
		 userImage.setImageResource(R.drawable.profile_default_main);
		 userImage.setOnClickListener(new ResByNumberImageClickListener(this));
		fofLayout = (RelativeLayout) this.findViewById(R.id.fof_layout);
		badgeIcon = (ImageView) this.findViewById(R.id.badge);
		fofLayout.setVisibility(View.GONE);
		imageLoader = ApplicationContext.settings.getImageLoader();
		// The intent must carry these extras. "datafromweb" holds the JSON response that is parsed
		// below.
		extras = getIntent().getExtras();
		searchCountry = extras.getString("search_country");
		countryCode = extras.getString("countrycode");
		searchValue=extras.getString("searchvalue");
		String webSearch = extras.getString("datafromweb");
		JSONObject json;
		String longitude,latitude;
		// Any exception, such as a missing key or malformed JSON, is printed and stops the parse.
		// Rows already handled stay in search history, and the fields keep the values from the
		// last completed step.
		try {
			int temp=0;
			json = new JSONObject(webSearch);
			JSONArray jsonArray = json.getJSONArray("NAMES");
			// Each row overwrites the same fields. With two rows, both go into search history but
			// the header shows the second.
			while (temp<jsonArray.length()) {
				JSONObject row=(JSONObject) jsonArray.get(temp);
				name = row.get("NAME").toString();
				number = row.get("NUMBER").toString();
				imageUrl = row.getString("IMAGEURL").toString();
				// The "+" prefix is added before the favorite lookup and the history insert, so
				// "123" is stored and shown as "+123".
				number="+"+number;
		 		DatabaseHelper myDb = DatabaseHelper.getInstance();
				boolean isFavorite = myDb.isFavorite(number);
				// A favorite number hides the report button. Nothing in the loop shows it again,
				// so one favorite row hides it for good.
				if(isFavorite == true){reportButton.setVisibility(View.GONE);}
				status = row.get("STATUS").toString();	
				chatStatus = row.get("ISCHAT").toString();
				xmppServer = row.get("XMPPSERVER").toString();
				premium = row.getString("PREMIUM");
				thumbUrl = row.getString("THUMBURL");
				appId = row.getString("APPID");
				username = row.getString("USERNAME");
				// Coordinates default to "0" and take the stored LONGITUDE and LATITUDE
				// preferences only when those are non-empty.
				longitude = "0";
				latitude = "0";
				// The thumbnail loads into userImage first. The full image requested after the
				// loop loads into the same view.
				if(thumbUrl!=null){
					if (!thumbUrl.equals("0")){
						imageLoader.displayImage(thumbUrl, userImage, ApplicationContext.settings.getDisplayOptions(),ApplicationContext.settings.getImageLoadingListener());
					}
					else{
						userImage.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
						userImage.setImageResource(R.drawable.profile_default_main);
					}
				}
				if (!AppUtilities.getPrefString(getBaseContext(), "LONGITUDE").equals("")){
					longitude = AppUtilities.getPrefString(getBaseContext(), "LONGITUDE");
				}
				if (!AppUtilities.getPrefString(getBaseContext(), "LATITUDE").equals("")){
					latitude = AppUtilities.getPrefString(getBaseContext(), "LATITUDE");
				}
				// Each row's "LOCATION" replaces searchCountry, so the "search_country" extra
				// survives only if no row reaches this line.
				searchCountry= row.getString("LOCATION");
				// Every parsed row is recorded with today's date from AppUtilities.currentDate and
				// the two fixed "0" flags.
				contactStore.insertSearchHistory(name, number, imageUrl,thumbUrl, status, chatStatus, username, xmppServer, AppUtilities.currentDate(),countryCode,searchCountry,"0",premium,"0", longitude, latitude, appId);
				temp++;
			}
			fofArray = json.getJSONArray("FOF");
			moreFlag = json.getInt("ISMORE");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (name !=null){
			titleText.setText(name);
		}
		// A status of "0" or "" shows the nostatus string instead.
		if(!status.equals("0") && !status.equals("")){
			statusText.setText(status);
		}
		else{
			statusText.setText(getResources().getString(R.string.nostatus));
		}
		numberText.setText(number);
		numberText.setTypeface(FontLoader.getSemiboldFont(this));
		statusText.setTypeface(FontLoader.getLightFont(this));
		if(imageUrl!=null){
			if (!imageUrl.equals("0")){
				imageLoader.displayImage(imageUrl, userImage, ApplicationContext.settings.getDisplayOptions(), new ProfileImageListener(this));
			}
			else{
				userImage.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
				userImage.setImageResource(R.drawable.profile_default_main);
			}
		}
		if(chatStatus!=null){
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
		
		if(premium.equals("1")){
			badgeIcon.setVisibility(View.VISIBLE);
		}
		else{
			badgeIcon.setVisibility(View.GONE);
		}
		pager = (ViewPager) this.findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);
			
				// The adapter gets this activity and the chat status, and the indicator opens on
				// the tab the adapter reports as its first position.
				pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager(), this,chatStatus);
				pager.setAdapter(pagerAdapter);
				pager.setAnimationCacheEnabled(true);
				tabIndicator.setHorizontalScrollBarEnabled(false);
				tabIndicator.setViewPager(pager, pagerAdapter.getFirstPosition());
				
		
		tabIndicator.setOnPageChangeListener(new ResByNumberPageChangeListener(this));
		
		reportButton.setOnClickListener(new ReportClickListener(this));
	}
	
	public final void startChat(){
		// Chat starts only when a username is known and it is not the signed-in user's own userId.
		if (username != null){
			if(!AppUtilities.getPrefString(getBaseContext(),"userId").equals(username)){
				// The contact address is username@xmppServer. It is the key for the conversation
				// lookup and is sent as BUNDLE_CONTACT_ID.
				String userName = username +"@"+xmppServer;
				long time = System.currentTimeMillis();
				Cursor c = contactStore.findConversation(userName);
				// A conversation row is inserted only when the lookup returns no rows, so repeated
				// calls do not add duplicates. The current time in milliseconds is stored as a
				// string.
				if(c.getCount()== 0){
					contactStore.insertConversation(userName, name, "AndroiD", imageUrl,
							userName, "", time + "", "0", "chat_contact",
							"0", status,appId, number, searchCountry);
				}

				// ChatActivity opens only when name, image URL and server are known. The
				// conversation row above is written even when it does not open.
				if(name!=null && imageUrl!=null && xmppServer!=null){
					Bundle data = new Bundle();
					data.putString("BUNDLE_CONTACT_ID",username + "@"+ xmppServer);
					data.putString("BUNDLE_CONTACT_NAME", name);
					data.putString("BUNDLE_CONTACT_THUMB_URL", thumbUrl);
					data.putString("BUNDLE_CONTACT_APPID", appId);
					data.putString("BUNDLE_CONTACT_MO", number);
					data.putString("BUNDLE_CONTACT_STATUS", status);
					data.putString("BUNDLE_FROM_NOTIFICATION", "0");
					data.putString("BUNDLE_CONTACT_LOCATION", searchCountry);
					Class<?> classActivity = ChatActivity.class;
					Intent intent = new Intent(this, classActivity);
					intent.putExtras(data);
					startActivity(intent);
				}
			}
		}
	}
	public final String getStatus() {
		return status;
	}
	public final String getName() {
		return name;
	}
	public final String getNumber() {
		return number;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final String getCountryCode() {
		return countryCode;
	}
	
public final String getXmppServer() {
		return xmppServer;
	}
	public final int getMore() {
		return moreFlag;
	}
	public final void showOfflineDialog(){
		// The dialog is kept in a field, where ClearDialogClickListener, built with this activity,
		// can reach it. Each call creates a new one.
		dialog = new Dialog(this,R.style.ThemeDialogCustom);
		View view = getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
		// Window features must be requested before setContentView, so the no-title flag comes
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		TextView title,text,ok;
		LinearLayout okLayout;
		title = (TextView) view.findViewById(R.id.dialogTitle);
		title.setText(getResources().getString(R.string.app_name));
		text = (TextView) view.findViewById(R.id.dialogText);
		text.setText(getResources().getString(R.string.useroffline));
		okLayout= (LinearLayout) view.findViewById(R.id.okLayout);
		ok = (TextView) view.findViewById(R.id.ok);
		ok.setText(getResources().getString(R.string.ok));
		title.setTypeface(FontLoader.getSemiboldFont(this));
    	text.setTypeface(FontLoader.getLightFont(this));
    	ok.setTypeface(FontLoader.getSemiboldFont(this));
    	
    	// The whole OK layout is the tap target, not just its text.
    	okLayout.setOnClickListener(new ClearDialogClickListener(this));
		dialog.show();
		
	}
}
