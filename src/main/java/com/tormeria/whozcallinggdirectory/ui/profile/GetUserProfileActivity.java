/*
 * Shows one contact's profile, built from the bundle stored under "DATA" in the launching intent,
 * and turns taps on its buttons into a call, a text, a contact insert, a vCard share, a block
 * request, a chat, a report or a full-size image. onCreate reads the contact fields, looks the
 * number up with a leading "+", and fills the screen from a stored profile row, also updating or
 * inserting that contact's conversation row. Without a profile row it falls back to the stored
 * conversation and, when online, starts GetUserProfileTask. The public fields mobile, name,
 * status, imageUrl, thumbUrl, isChat and xmppServer hold the shared state that onClick reads, and
 * this activity is handed to the task and to the listeners. The block receiver is registered in
 * onResume and unregistered in onPause, so it only listens while the activity is in front.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.ui.result.ReportActivity;
import com.tormeria.whozcallinggdirectory.utilities.CommonUtils;
import com.tormeria.whozcallinggdirectory.utilities.FontUtils;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Suppresses lint's NewApi warning for the class; the executeOnExecutor calls below are guarded at
 * run time by SDK_INT checks.
 */
@SuppressLint("NewApi")
public class GetUserProfileActivity extends SherlockFragmentActivity implements
		View.OnClickListener {

	Activity activity;

	private Bundle dataBundle;
	private ImageButton backButton;
	TextView actionBarTitle;
	ProgressBar progressBar;

	/**
	 * Filled in onCreate from the profile row or the conversation row, and left null when neither
	 * exists, which is why most onClick branches test them for null first.
	 */
	public String mobile, name, status;
	TextView statusView;
	TextView numberView;
	public String imageUrl, thumbUrl;
	ImageView userImage;
	ImageView userThumb;
	public String xmppServer;

	private TextView callView;
	private TextView sendSmsView;
	private TextView addFavoritesView;
	private TextView shareView;
	private ImageButton reportButton;
	TextView chatView;

	private String contactName;
	String contactId;
	String contactMo;

	private ImageLoader imageLoader;
	TextView countryView;
	public String appId, location;

	DatabaseHelper database;
	/**
	 * Starts as "" until a profile row supplies ISCHAT, so by default the chat view is hidden and
	 * the SMS invite body, added only for "0", is left out.
	 */
	public String isChat = "";
	/**
	 * Read from the database in onCreate; when true the block view shows the unblock text, and the
	 * value is passed unchanged to BlockRequestTask.
	 */
	boolean isBlocked = false;
	TextView blockView;
	/**
	 * When non-null, back removes this fragment with a fade and pops the back stack instead of
	 * finishing the activity.
	 */
	private ProfileImageFragment imageFragment;

	/**
	 * Built once with this activity and reused on every resume; it receives only
	 * "ACTION_UPDATE_BLOCK" broadcasts.
	 */
	private BroadcastReceiver blockUpdateReceiver = new GetUserBlockUpdateReceiver(
			this);
	public String unusedValue;
	private GetUserProfileTask profileTask;
	String contactAppId;
	String registrationCode;

	@Override
	protected void onPause() {
		// Must pair with the registration in onResume: unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		this.unregisterReceiver(blockUpdateReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		// A fresh filter on each resume, matching only the block update action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_UPDATE_BLOCK");
		this.registerReceiver(blockUpdateReceiver, intentFilter);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// DISPLAY_SHOW_CUSTOM alone hides the standard title and home views, so only the custom
		// bar inflated below is shown.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View v = getLayoutInflater()
				.inflate(R.layout.action_bar_with_back, null);
		activity = this;

		backButton = (ImageButton) v.findViewById(R.id.backButton);
		actionBarTitle = (TextView) v.findViewById(R.id.actionBarTitle);
		progressBar = (ProgressBar) v
				.findViewById(R.id.actionBarProgressBar);
		// The title starts as the generic profile string and is replaced by the contact's name
		// once a row is found.
		actionBarTitle.setTypeface(FontUtils.getTitleTypeface(this));
		actionBarTitle.setText(getResources().getString(R.string.Profile));
		database = DatabaseHelper.getInstance();
		backButton.setOnClickListener(new GetUserBackClickListener(this));
		getSupportActionBar().setCustomView(v);

		imageLoader = ApplicationContext.settings.getImageLoader();
		statusView = (TextView) findViewById(R.id.status);
		numberView = (TextView) findViewById(R.id.number);
		userImage = (ImageView) findViewById(R.id.user_image);
		userThumb = (ImageView) findViewById(R.id.user_thumb);
		countryView = (TextView) findViewById(R.id.country);
		blockView = (TextView) findViewById(R.id.block);
		reportButton = (ImageButton) findViewById(R.id.btn_report);
		callView = (TextView) findViewById(R.id.call);
		chatView = (TextView) findViewById(R.id.chat);
		sendSmsView = (TextView) findViewById(R.id.sendSms);
		addFavoritesView = (TextView) findViewById(R.id.addFavorties);
		shareView = (TextView) findViewById(R.id.Share);

		callView.setOnClickListener(this);
		chatView.setOnClickListener(this);
		sendSmsView.setOnClickListener(this);
		addFavoritesView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		reportButton.setOnClickListener(this);

		blockView.setOnClickListener(this);
		userImage.setOnClickListener(this);
		userThumb.setOnClickListener(this);

		// Without this bundle nothing is loaded, and only the chat and add-contact visibility
		// checks at the end run.
		dataBundle = getIntent().getBundleExtra("DATA");

		if (dataBundle != null) {

			// A failed read is logged, and the fields already read keep their values.
			try {
				contactName = dataBundle
						.getString("BUNDLE_CONTACT_NAME");
				contactId = dataBundle.getString("BUNDLE_CONTACT_ID");
				contactAppId = dataBundle.getString("BUNDLE_CONTACT_APPID");
				contactMo = dataBundle.getString("BUNDLE_CONTACT_MO");
				location = dataBundle.getString("BUNDLE_CONTACT_LOCATION");

			} catch (Exception e) {

				e.printStackTrace();
			}
			// numbers are looked up with a leading '+'
			String number;
			// For example "15551234567" becomes "+15551234567", while "+15551234567" is used as it
			// is.
			if(contactMo.startsWith("+")){
				number = contactMo;
			}else{
				number = "+"+contactMo;
			}
			// A contact marked as a favorite gets no report button.
			if (DatabaseHelper.getInstance().isFavorite(number)) {
				reportButton.setVisibility(View.GONE);

			}
			isBlocked = database.isBlockedUser(number);
			if (isBlocked)
				blockView.setText(R.string.unblockchat);
			// A matching profile row fills the screen from the database; otherwise the
			// conversation fallback below is used.
			Cursor cur = database.getProfilesByNumber(
					number);
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {
					mobile = cur.getString(cur
							.getColumnIndex("CONTACTMO"));
					name = cur.getString(cur
							.getColumnIndex("NAME"));
					status = cur.getString(cur
							.getColumnIndex("STATUS"));
					imageUrl = cur.getString(cur
							.getColumnIndex("IMAGEURL"));
					thumbUrl = cur.getString(cur
							.getColumnIndex("THUMBURL"));
					isChat = cur
							.getString(cur
									.getColumnIndex("ISCHAT"));
					xmppServer = cur
							.getString(cur
									.getColumnIndex("XMPPSERVER"));
					// The app id and location from the bundle are replaced by the values stored in
					// the profile row.
					contactAppId = cur
							.getString(cur
									.getColumnIndex("app_id"));
					location = cur.getString(cur
							.getColumnIndex("LOCATION"));
					actionBarTitle.setText(name);
					numberView.setText(CommonUtils.formatNumber(activity, mobile));
					// A status of "0" or an empty string shows the "no status" text instead.
					if (status.equals("0") || status.equals(""))
						statusView.setText(getResources().getString(
								R.string.nostatus));
					else
						statusView.setText(status);
					// An image URL of "0" means the contact has no picture, so the default
					// drawable is shown on the image background color; otherwise the thumbnail and
					// the full image load separately, each with its own listener.
					if (!imageUrl.equals("0")) {
						imageLoader
								.displayImage(thumbUrl, userThumb,
										new GetUserImageLoadListener(this));

						imageLoader
								.displayImage(imageUrl, userImage,
										ApplicationContext.settings.getDisplayOptions(),
										new GetUserImageResultListener(this));
					} else {
						userImage.setBackgroundColor(getResources().getColor(
								R.color.image_bg_color));
						userImage.setImageResource(R.drawable.profile_default_main);
					}
					if (location.equals("0"))
						countryView.setText("");
					else
						countryView.setText(location);
					// Used only as the creation time string of a newly inserted conversation.
					long time = System.currentTimeMillis();
					Cursor cursor = database
							.findConversation(contactId);
					if (cursor.moveToNext()) {
						// Keeps columns 0–3, 5–7, 9, 10 and 14 from the stored row, replaces
						// column 4 with the thumbnail, columns 11–13 with the status, app id and
						// number, and sets column 8 to "0".
						database.updateConversation(
								cursor.getLong(0), cursor.getString(1),
								cursor.getString(2), cursor.getString(3),
								thumbUrl, cursor.getString(5),
								cursor.getString(6), cursor.getString(7), "0",
								cursor.getString(9), cursor.getString(10),
								status, contactAppId,contactMo,cursor.getString(14));
					} else {

						// A new conversation uses contactId both as its id and in the fifth
						// argument, the current time as a string, and the type "chat_contact".
						database.insertConversation(
								contactId, name, "AndroiD", thumbUrl,
								contactId, "", time + "", "0", "chat_contact",
								"0", status, contactAppId,contactMo,location);
					}
					cursor.close();

				}
			} else {

				// unknown profile: show the stored conversation, then refresh from the server
				Cursor cursor = database
						.searchConversationsById(contactId);
				// Tells GetUserProfileTask whether the screen was already filled from a
				// conversation, and decides below whether going offline sends the user to
				// NoInternetActivity.
				boolean isConversation = false;
				if (cursor.moveToNext()) {
					isConversation = true;
					mobile = cursor
							.getString(cursor
									.getColumnIndex("conversation_mo"));
					name = cursor
							.getString(cursor
									.getColumnIndex("conversation_name"));
					status = cursor
							.getString(cursor
									.getColumnIndex("conversation_status"));
					imageUrl = cursor
							.getString(cursor
									.getColumnIndex("conversation_image_url"));
					// A conversation row stores a single image URL, so both the thumbnail and the
					// full image use it.
					thumbUrl = cursor
							.getString(cursor
									.getColumnIndex("conversation_image_url"));
					contactAppId = cursor
							.getString(cursor
									.getColumnIndex("app_id"));
					location = cursor.getString(cursor
							.getColumnIndex("LOCATION"));
					actionBarTitle.setText(name);
					numberView.setText(CommonUtils.formatNumber(activity, mobile));
					if (status.equals("0") || status.equals(""))
						statusView.setText(getResources().getString(
								R.string.nostatus));
					else
						statusView.setText(status);
					if (!imageUrl.equals("0")) {
						imageLoader
								.displayImage(imageUrl,
										userImage,
										ApplicationContext.settings.getDisplayOptions(),
										ApplicationContext.settings.getImageLoadingListener());
					} else {
						userImage.setBackgroundColor(getResources().getColor(
								R.color.image_bg_color));
						userImage.setImageResource(R.drawable.profile_default_main);
					}
					if(location.equals("0"))
						countryView.setText("");
					else
						countryView.setText(location);
				}
				cursor.close();
				if (NetworkUtils.isNetworkAvailable(activity)) {
					if(contactMo.startsWith("+")){
						profileTask =  new GetUserProfileTask(this, contactMo, activity,
								isConversation);
					}else{
						profileTask =  new GetUserProfileTask(this, "+"+contactMo, activity,
								isConversation);
					}
					// From Honeycomb on, execute() runs tasks one at a time on a shared serial
					// executor; the thread pool lets this fetch run alongside other tasks.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
						profileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
					}else{
						profileTask.execute();
					}
					
				} else {
					// Offline with nothing stored to show, NoInternetActivity opens on top of this
					// activity, which is not finished.
					if (isConversation == false) {
						if (getApplicationContext() != null) {
							Intent intent = new Intent(getApplicationContext(),
									NoInternetActivity.class);
							startActivity(intent);
						}
					}
				}
			}
			// Closed after both branches; the conversation cursors were already closed inside
			// them.
			cur.close();

		}
		// Chat is offered only when ISCHAT is "1"; GetUserProfileTask shows it after a refresh.
		if (!"1".equals(isChat))
			chatView.setVisibility(View.GONE);
		// A non-empty name from the device contacts means the number is already saved, so the
		// add-contact action is hidden.
		if (!CommonUtils.getContactName(mobile, this.getApplicationContext()).equals("")) {
			addFavoritesView = (TextView) findViewById(R.id.addFavorties);
			addFavoritesView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.call:
			if (mobile != null) {
				// mobile is reformatted in place, so the actions taken after this one also see the
				// formatted number; ACTION_CALL needs the CALL_PHONE permission.
				mobile = CommonUtils.formatNumber(this.getApplicationContext(), mobile);
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + mobile));
				startActivity(callIntent);

			}
			break;

		case R.id.sendSms:
			if (mobile != null) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				// Opens the SMS composer for this number; the invite body is added only when the
				// contact is known not to use chat ("0").
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.putExtra("address", mobile);
				if (isChat.equals("0"))
					sendIntent
							.putExtra(
									"sms_body",
									"Check out WhozCalling Social from your App Store and download it today for Free! www.phoneapp.example");
				startActivity(sendIntent);
			}
			break;
		case R.id.addFavorties:
			if (name != null) {
				if (mobile != null) {
					// Opens the device's new-contact screen with the name and number filled in;
					// nothing happens unless both are known.
					Intent person = new Intent(Intent.ACTION_INSERT,
							ContactsContract.Contacts.CONTENT_URI);
					person.putExtra(ContactsContract.Intents.Insert.NAME, name);
					person.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
					startActivity(person);
				}
			}
			break;

		case R.id.block: {
			// Formats the number in place, then sends the current isBlocked state with the contact
			// details to BlockRequestTask, using the same executor choice as the profile fetch.
			mobile = CommonUtils.formatNumber(activity, mobile);
			BlockRequestTask blockRequestTask = new BlockRequestTask(this,
					mobile, name, status, thumbUrl, isBlocked, 0, contactAppId);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
				blockRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			}else{
				blockRequestTask.execute();
			}
			break;
		}
		// Writes a vCard 3.0 with CRLF line endings into a "contact" folder in the external cache,
		// then shares it. The file is named after the contact with spaces turned to '+', e.g.
		// "Home Office" becomes "Home+Office.vcf". A file with the same name is overwritten. Nothing
		// is shared while name is null.
		case R.id.Share: {
			if (name == null)
				break;
			String n = name;
			String m = mobile;
			File shareFile = null;
			// The "contact" folder under the external cache; mkdirs is needed before the
			// FileWriter can create the file inside it.
			shareFile = new File(this.getExternalCacheDir() + "/"
					+ "contact");

			shareFile.mkdirs();
			shareFile = new File(shareFile, n.replace(' ', '+') + ".vcf");

			FileWriter filewriter;
			try {
				filewriter = new FileWriter(shareFile);
				filewriter.write("BEGIN:VCARD\r\n");
				filewriter.write("VERSION:3.0\r\n");
				filewriter.write("FN:" + n + "\r\n");
				// The phone line carries mobile as it stands, which may be unformatted if no other
				// action has reformatted it yet.
				filewriter.write("TEL;PREF;WORK;VOICE;ENCODING=QUOTED-PRINTABLE:"
						+ m + "\r\n");
				filewriter.write("END:VCARD\r\n");
				filewriter.close();
			} catch (IOException e) {
				// A failed write is logged, and nothing is shared.
				e.printStackTrace();
				break;
			}

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/vcard");
			// The share target reads the vCard through a file URI that points at the external
			// cache copy.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
			startActivity(shareIntent);
			break;
		}
		case R.id.user_image: {
			// Opens ImageActivity for the full image only when a real URL exists, meaning not
			// null, not "0" and not empty.
			if (imageUrl != null && !(imageUrl.equals("0"))
					&& !(imageUrl.equals(""))) {
				Intent imgIntent = new Intent(getApplication(),
						ImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("IMAGEURL", imageUrl);
				imgIntent.putExtras(bundle);

				startActivity(imgIntent);
			}
			break;
		}
		// Same as the full image, but uses the thumbnail URL.
		case R.id.user_thumb:
			if (thumbUrl != null && !(thumbUrl.equals("0"))
					&& !(thumbUrl.equals(""))) {
				Intent imgIntent = new Intent(getApplication(),
						ImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("IMAGEURL", thumbUrl);
				imgIntent.putExtras(bundle);

				startActivity(imgIntent);
			}
			break;

		case R.id.chat: {
			// The number without its first character ("+"), plus "@" and xmppServer, becomes the
			// chat contact id; mobile keeps the "+" for the other actions.
			mobile = CommonUtils.formatNumber(getApplicationContext(), mobile);
			// For example "+15551234567" gives "15551234567", so the contact id becomes
			// "15551234567@" followed by xmppServer.
			String chatNumber = mobile.substring(1);
			if (name != null && thumbUrl != null && mobile != null
					& xmppServer != null) {
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_CONTACT_ID", chatNumber + "@"
						+ xmppServer);
				bundle.putString("BUNDLE_CONTACT_NAME", name);
				bundle.putString("BUNDLE_CONTACT_THUMB_URL",
						thumbUrl);
				bundle.putString("BUNDLE_CONTACT_MO", "+" + chatNumber);
				bundle.putString("BUNDLE_CONTACT_STATUS", status);
				bundle.putString("BUNDLE_CONTACT_APPID", contactAppId);
				bundle.putString("BUNDLE_CONTACT_LOCATION", location);
				Intent intent = new Intent(GetUserProfileActivity.this,
						ChatActivity.class).putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
		case R.id.btn_report: {

			// Requires name, imageUrl and mobile; FLAG_ACTIVITY_NEW_TASK is needed because the
			// report screen is started from the application context, not from this activity.
			if (name != null && imageUrl != null && mobile != null) {
				Bundle bundle = new Bundle();
				bundle.putString("IMAGEURL", imageUrl);
				bundle.putString("THUMBURL", thumbUrl);
				bundle.putString("MO", mobile);
				bundle.putString("NAME", name);
				bundle.putString("ISCHAT", isChat);
				Intent rIntent = new Intent(getApplicationContext(),
						ReportActivity.class);
				rIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				rIntent.putExtra("DATA", bundle);

				getApplicationContext().startActivity(rIntent);
			}
			break;
		}
		}

	}

	@Override
	public void onBackPressed() {
		// With the image fragment showing, back closes only that fragment; otherwise it finishes
		// the activity.
		if (imageFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
					.remove(imageFragment).commit();
			getSupportFragmentManager().popBackStack();
			imageFragment = null;
		} else
			finish();
	}

}
