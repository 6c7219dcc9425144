/*
 * Shows another user's profile from the "DATA" bundle in its launching intent and offers actions
 * on it: call, SMS, chat, save as contact, share as vCard, block or unblock, report, view images
 * and show a location on a map. onCreate reads the bundle, sets which actions are visible from its
 * flags and local data, and starts the image loads; onClick then routes each tapped view to its
 * action. A block-update receiver is registered in onResume and unregistered in onPause, so it
 * only listens while the activity is in the foreground. Blocking runs in BlockRequestTask; the
 * other actions hand off to other activities through intents.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.ui.result.ReportActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The activity is its own click listener, so one switch on view id handles every action view.
 */
@SuppressLint("NewApi")
public class UserProfileActivity extends SherlockActivity implements View.OnClickListener {
    /**
     * Server part of the chat address, joined with username as username@server for ChatActivity.
     */
    private String xmppServer;

    private DatabaseHelper blockManager;

    ImageView userImageView;
    ImageView userThumbView;

    private TextView titleView;
    private TextView statusView;
    private TextView numberView;
    private TextView showOnMapView;
    private TextView countryView;
    private TextView callView;
    private TextView smsView;
    private TextView addFavoriteView;
    private TextView shareView;
    private TextView chatView;
    /**
     * onCreate switches its text to the unblock label when the number is already blocked.
     */
    TextView blockView;

    private String mobileNumber;
    private String name;
    private String status;
    private String country;
    String imageUrl;
    String thumbUrl;
    private String appId;
    private String code;
    private String isChat;
    private String username;
    /**
     * historyType starts as "" and is replaced from the bundle; latitude and longitude stay null
     * when the bundle lacks them.
     */
    private String longitude,latitude,historyType = "";

    private ImageButton backButton;
    private ImageButton reportButton;
    private Activity activity;

    private ImageLoader imageLoader;

    private ProgressBar progressBar;
    
    Bundle dataBundle;
    /**
     * Read from DatabaseHelper in onCreate and handed to BlockRequestTask on a block click;
     * onClick itself never changes it.
     */
    boolean isBlocked = false;
    /**
     * Created once with the activity and reused for each register and unregister pair across
     * resume and pause.
     */
    private BroadcastReceiver contactReceiver = new UserBlockUpdateReceiver(this);

	@Override
	public void onResume() {
		// Only "ACTION_UPDATE_BLOCK" broadcasts reach the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_BLOCK");
		registerReceiver(contactReceiver, filter);
		super.onResume();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Kept so the report action can start activities from it.
        activity = this;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // With DISPLAY_SHOW_CUSTOM as the only option, the custom view set below replaces the
        // standard title and home views.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.action_bar_with_back, null);
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        titleView = (TextView) view.findViewById(R.id.actionBarTitle);
        titleView.setTypeface(FontLoader.getLightFont(activity));
        titleView.setText(getResources().getString(R.string.Profile));
        backButton.setOnClickListener(new UserProfileBackClickListener(this));
        getSupportActionBar().setCustomView(view);

        /** Initialize Contact Profile **/
        statusView = (TextView) findViewById(R.id.status);
        numberView = (TextView) findViewById(R.id.number);
        userImageView = (ImageView) findViewById(R.id.user_image);
        userThumbView = (ImageView) findViewById(R.id.user_thumb);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        countryView = (TextView) findViewById(R.id.country);

        /** Initialize Actions View **/
        reportButton = (ImageButton) findViewById(R.id.btn_report);
        callView = (TextView) findViewById(R.id.call);
        chatView = (TextView) findViewById(R.id.chat);
        smsView = (TextView) findViewById(R.id.sendSms);
        addFavoriteView = (TextView) findViewById(R.id.addFavorties);
        shareView = (TextView) findViewById(R.id.Share);
        blockView = (TextView) findViewById(R.id.block);
        showOnMapView = (TextView) findViewById(R.id.ShowOnMap);
        
        // Every profile field below comes from this bundle; without it they all stay null.
        dataBundle = getIntent().getBundleExtra("DATA");
        if (dataBundle != null) {
            name = dataBundle.getString("NAME");
            mobileNumber = dataBundle.getString("MO");
            // The normalized number is the one used for the database lookups, the display and
            // every intent below.
            mobileNumber = AppUtilities.normalizeNumber(activity, mobileNumber);
            imageUrl = dataBundle.getString("IMAGEURL");
            status = dataBundle.getString("STATUS");
            xmppServer = dataBundle.getString("XMPPSERVER");
            country = dataBundle.getString("COUNTRY");
            code = dataBundle.getString("CODE");
            isChat = dataBundle.getString("ISCHAT");
            thumbUrl = dataBundle.getString("THUMBURL");
            appId = dataBundle.getString("APPID");
            username = dataBundle.getString("USERNAME");
            // Only the presence of this key matters: its value is replaced by the quota message
            // before the toast.
            String str = dataBundle.getString("KEY_FROM_Request_User_Activity");
            if (str != null) {
            	str = AppUtilities.requestQuotaMessage(activity);
            	Toast.makeText(activity, str,Toast.LENGTH_LONG).show();
			}
        }
        // Kept in a try because a missing bundle or HISTORY_TYPE throws NullPointerException here;
        // the error is logged and the map action keeps its layout visibility.
        try {
        	historyType = dataBundle.getString("HISTORY_TYPE");
        	longitude = dataBundle.getString("LONGITUDE");
        	latitude  = dataBundle.getString("LATITUDE");
        	// The map action appears for any history type other than "0" or the text "null", e.g.
        	// "2" shows it.
        	if (!historyType.equals("null") && !historyType.equals("0")) {
				showOnMapView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        blockManager = DatabaseHelper.getInstance();
        boolean isFavorite = DatabaseHelper.getInstance().isFavorite(mobileNumber);
        // Numbers already marked favorite lose the report button.
        if (isFavorite) {
        	 reportButton.setVisibility(View.GONE);        }
        isBlocked = blockManager.isBlockedUser(mobileNumber);
        if (isBlocked) {
            blockView.setText(R.string.unblockchat);
        }
        // Block and chat only apply when ISCHAT is "1"; any other value, including null, hides
        // both.
        if (!"1".equals(isChat)) {
            blockView.setVisibility(View.GONE);
        }
        if ("1".equals(isChat)) {
            chatView.setVisibility(View.VISIBLE);
        } else {
            chatView.setVisibility(View.GONE);
        }
        // Country "0" means none is known and shows an empty label.
        if (country.equals("0")) {
            countryView.setText("");
        } else {
            countryView.setText(country);
        }
        callView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        smsView.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        addFavoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        blockView.setOnClickListener(this);
        userThumbView.setOnClickListener(this);
        showOnMapView.setOnClickListener(this);
        // Replaces the "Profile" title set above with the contact's name.
        titleView.setText(name);
        // Status "0" or empty falls back to the nostatus string.
        if (status.equals("0") || status.equals("")) {
            status = getResources().getString(R.string.nostatus);
        }
        statusView.setText(status);
        numberView.setText(mobileNumber);
        numberView.setTypeface(FontLoader.getSemiboldFont(this));
        statusView.setTypeface( FontLoader.getLightFont(this));
        imageLoader = ApplicationContext.settings.getImageLoader();
        // Image URL "0" means no picture, so the default avatar is shown and nothing is loaded;
        // otherwise each image loads only when its own URL is non-null.
        if (!"0".equals(imageUrl)) {
            if (thumbUrl != null)
                imageLoader.displayImage(thumbUrl, userThumbView, new ProfileImageLoadListener(this));
            if (imageUrl != null)
                imageLoader.displayImage(imageUrl, userImageView, ApplicationContext.settings.getDisplayOptions(), new ProfileImageResultListener(this));
        } else {
            userImageView.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
            userImageView.setImageResource(R.drawable.profile_default_main);
        }
        // A number that already has a name in the device contacts hides the add-contact action.
        String contactName = AppUtilities.lookupContactName(mobileNumber, getApplicationContext());
		if (!contactName.equals("")) {
			addFavoriteView.setVisibility(View.GONE);
		}
    }

	/** Unregister the broadcast receiver when activity pauses. **/
	@Override
	protected void onPause() {
		unregisterReceiver(contactReceiver);
		super.onPause();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onClick(View v) {
        // Each case handles one view registered in onCreate; other ids do nothing.
        switch (v.getId()) {
            case R.id.chat:
                Bundle chatBundle = new Bundle();
                chatBundle.putString("BUNDLE_CONTACT_ID", username + "@" + xmppServer);
                chatBundle.putString("BUNDLE_CONTACT_NAME", name);
                chatBundle.putString("BUNDLE_CONTACT_THUMB_URL", thumbUrl);
                chatBundle.putString("BUNDLE_CONTACT_APPID", appId);
                chatBundle.putString("BUNDLE_CONTACT_MO", mobileNumber);
                chatBundle.putString("BUNDLE_CONTACT_LOCATION", country);
                Intent profileIntent = new Intent(this, ChatActivity.class).putExtras(chatBundle);
                startActivity(profileIntent);
                break;
            case R.id.user_image:
                // The viewer opens only for a real address; null, "0" and "" are skipped, so
                // tapping the default avatar does nothing.
                if (imageUrl != null && !imageUrl.equals("0") && !imageUrl.equals("")) {
                    Intent i = new Intent(getApplication(), ImageActivity.class);
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("IMAGEURL", imageUrl);
                    i.putExtras(bundleTemp);
                    startActivity(i);
                }
                break;
            case R.id.user_thumb:
                // Same rule for the thumbnail: null, "0" or "" opens nothing.
                if (thumbUrl != null && !thumbUrl.equals("0") && !thumbUrl.equals("")) {
                    Intent i = new Intent(getApplication(), ImageActivity.class);
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("IMAGEURL", thumbUrl);
                    i.putExtras(bundleTemp);
                    startActivity(i);
                }
                break;
            case R.id.btn_report:
                Bundle bundle = new Bundle();
                // ReportActivity receives these fields under the same "DATA" key this activity
                // reads.
                bundle.putString("IMAGEURL", imageUrl);
                bundle.putString("THUMBURL", thumbUrl);
                bundle.putString("MO", mobileNumber);
                bundle.putString("NAME", name);
                bundle.putString("ISCHAT", isChat);
                bundle.putString("APPID", appId);
                Intent intent = new Intent(activity, ReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("DATA", bundle);
                activity.startActivity(intent);
                break;
            case R.id.call:
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber));
                startActivity(callIntent);
                break;
            case R.id.sendSms:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // This MIME type targets the messaging app; "address" pre-fills the recipient.
                intent1.setType("vnd.android-dir/mms-sms");
                intent1.putExtra("address", mobileNumber);
                // An invitation text is added only when ISCHAT is exactly "0"; null or "1" sends
                // no body.
                if ("0".equals(isChat))
                    intent1.putExtra("sms_body", "Check out CallerBook from your App Store and download it today for Free! www.callerbook.example");
                startActivity(intent1);
                break;
            case R.id.addFavorties:
                // Opens the system contact editor with name and number pre-filled; nothing is
                // stored until the user confirms there.
                Intent addFavsIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                addFavsIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                addFavsIntent.putExtra(ContactsContract.Intents.Insert.PHONE, mobileNumber);
                startActivity(addFavsIntent);
                break;
            case R.id.block:
                // The current isBlocked value is handed to the task along with the contact's
                // details.
                BlockRequestTask blockTask = new BlockRequestTask(this, mobileNumber, name, status, imageUrl, isBlocked, 0, appId);
                // From Honeycomb on, the thread pool is named so the request does not wait behind
                // other tasks on the serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    blockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    blockTask.execute();
                }
                break;
            case R.id.Share:
                String recipientName = name;
                String recipientNumber = mobileNumber;

                // Cards go to a "contact" folder under the app's external cache directory; mkdirs
                // changes nothing when it already exists.
                File vCardDir = new File(getExternalCacheDir() + "/contact");
                vCardDir.mkdirs();
                // Spaces in the name become '+', e.g. "Jane Doe" gives "Jane+Doe.vcf", and sharing
                // the same name again overwrites that file.
                File vCardFile = new File(vCardDir, recipientName.replace(' ', '+') + ".vcf");
                // If writing fails, the error is logged and nothing is shared.
                FileWriter fw = null;
                try {
                    fw = new FileWriter(vCardFile);
                    // vCard 3.0 lines end in CRLF; the card holds only the full name and one phone
                    // number.
                    fw.write("BEGIN:VCARD\r\n");
                    fw.write("VERSION:3.0\r\n");
                    fw.write("FN:" + recipientName + "\r\n");
                    fw.write("TEL;PREF;WORK;VOICE;ENCODING=QUOTED-PRINTABLE:" + recipientNumber + "\r\n");
                    fw.write("END:VCARD\r\n");
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The finally block still runs before this break leaves the switch.
                    break;
                } finally {
                    // fw stays null when the FileWriter constructor throws; after a successful
                    // write it is already closed, and closing it again has no effect.
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/vcard");
                // The card file itself is attached as a stream, typed text/vcard.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(vCardFile));
                startActivity(shareIntent);
                break;
            case R.id.ShowOnMap:
            	// Centers and pins the same point at zoom 15, e.g. latitude 12.5 and longitude
            	// 77.1 give "geo:12.5,77.1?q=12.5,77.1&z=15".
            	String geoUri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude +"&z=15";
            	Intent showOnMapIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(geoUri.trim()));
            	// Started from the application context, so NEW_TASK is required; a non-activity
            	// context cannot start an activity without it.
            	ApplicationContext.getContext().startActivity(showOnMapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
