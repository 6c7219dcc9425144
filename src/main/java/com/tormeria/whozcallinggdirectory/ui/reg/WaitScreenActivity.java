/*
 * Drives the setup chain after registration: a profile update, then an optional photo upload, then
 * a contact sync, showing progress and a retry button when the network is missing. Completion of
 * each step is kept in four preference flags that onCreate resets to "0"; checkSyncProgress reads
 * them and starts the first unfinished step, so it is where the chain continues.
 * WaitScreenReceiver hears the four action strings only between onResume and onPause. Profile data
 * comes from the launching Intent's "DATA" bundle, and without that bundle no step starts.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.Person;
import com.tormeria.whozcallinggdirectory.network.FavoritesSyncTask2;
import com.tormeria.whozcallinggdirectory.network.PhotoUploadTask;
import com.tormeria.whozcallinggdirectory.network.ProfileImageLoader;
import com.tormeria.whozcallinggdirectory.network.ProfileUpdateTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * NewApi is suppressed because executeOnExecutor is only called behind SDK_INT checks for
 * Honeycomb.
 */
@SuppressLint("NewApi")
public class WaitScreenActivity extends SherlockActivity{

    /**
     * Set to the current time each time updateProfile begins; being public and static, it is
     * shared by all instances.
     */
    public static Long startTime;
    /**
     * Broadcast actions the receiver is registered for; they are not final, so reassigning one
     * before onResume changes the filter.
     */
    public static String actionRefresh = "action_refresh";
    public static String actionError = "action_error";
    public static String actionTwo = "ACTION_TWO";
    public static String actionThree = "ACTION_THREE";
    
    
    /**
     * Copies of the four step preferences, refreshed on each checkSyncProgress call, where "1"
     * marks a finished step.
     */
    String imageUpdateDone, fofDone, contactsUpdateDone, profileUpdateDone;

    ImageButton refreshButton;
    ProgressBar progressBar;
    TextView statusText;
    private TextView waitText;

    private Bundle dataBundle;
    private String name,birthdate,email,country,hometown,socialId,imageUrl,uriString,isChat,status;
    private int gender;
    Uri imageUri;

    private Person profile;
    Bitmap photo;
    private ProfileUpdateTask syncTask;
    Activity activity;

    // Indicating case
    private int selectedCase = -1;

    /**
     * Pairs with onResume; unregistering without a matching registration throws
     * IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        // unregister receiver
        unregisterReceiver(syncReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionError);
        filter.addAction(actionRefresh);
        filter.addAction(actionTwo);
        filter.addAction(actionThree);
        
        registerReceiver(syncReceiver, filter);
        super.onResume();
    }

    /**
     * Created during field initialization with this, so it exists before onResume first registers
     * it.
     */
    private BroadcastReceiver syncReceiver = new WaitScreenReceiver(this);

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_screen);
        activity = this; 
        // Clearing the flags first keeps a step finished in an earlier run from being skipped in
        // this one.
        AppUtilities.savePref(this, "0", "UPDATE_PROFILE_DONE");
        AppUtilities.savePref(this, "0", "UPDATE_IMAGE_DONE");
        AppUtilities.savePref(this, "0", "UPDATE_CONTACTS_DONE");
        AppUtilities.savePref(this, "0", "GET_FOF_DONE");

        refreshButton = (ImageButton) findViewById(R.id.refresh);
        progressBar = (ProgressBar) findViewById(R.id.progresBar);
        statusText = (TextView) findViewById(R.id.initialiseText);
        waitText = (TextView) findViewById(R.id.waitMoment);

        waitText.setTypeface(FontLoader.getRegularFont(this));
        statusText.setTypeface(FontLoader.getRegularFont(this));

        refreshButton.setOnClickListener(new WaitScreenRetryClickListener(this));

        // Get details
        dataBundle = getIntent().getBundleExtra("DATA");
        // With no bundle every profile field stays null and updateProfile never runs.
        if (dataBundle != null) {
            name = dataBundle.getString("NAME");
            birthdate = dataBundle.getString("BIRTHDATE");
            email = dataBundle.getString("EMAIL");

            // Bundle.getInt returns 0 when a key is absent, so a missing "GENDER" becomes 0.
            gender = dataBundle.getInt("GENDER");
            country = dataBundle.getString("COUNTRY");
            if (country == null) {
                // derive country from user id
            	country = AppUtilities.regionNameFor(this, AppUtilities.getPrefString(this, "userId"));
            }
            hometown = dataBundle.getString("HOMETOWN");
            socialId = dataBundle.getString("SOCIAL_ID");
            imageUrl = dataBundle.getString("IMAGEURL");

            // A missing "SelectedCase" key also reads as 0 and takes the case 0 branch; the -1
            // default survives only when no bundle arrives.
            selectedCase = dataBundle.getInt("SelectedCase");
            isChat = dataBundle.getString("ISCHAT");
            // case 0 carries an image uri and a status
            if (selectedCase == 0) {
                uriString = dataBundle.getString("URI");
                status = dataBundle.getString("STATUS");
                // uriString may be null
                if (uriString != null)
                    imageUri = Uri.parse(uriString);
                updateProfile();
            } else {
            	// Other cases take the status from the userStatus preference and get no image URI.
            	status = AppUtilities.getPrefString(activity, "userStatus");
            	updateProfile();
            }
            
        }
        
    }
    
    //Result from captcha screen 
    String captchaResult = "";
    
    /**
     * Handles the captcha result as ShareContact_activity does: request 8025 with RESULT_OK and
     * "COMING_FROM_CAPTCHA" equal to "true" posts WaitScreenRunnable, and missing data throws
     * inside the try and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    	super.onActivityResult(requestCode, resultCode, result);
    	
    	// Receiving result from Captcha Page
		if (resultCode == RESULT_OK && requestCode == 8025) {
			try {
				Bundle b = result.getBundleExtra("DATA");
				captchaResult = b.getString("COMING_FROM_CAPTCHA");
				if(captchaResult.equals("true")){
					
	    	    	// Posting through a Handler on the main looper defers the runnable until this
	    	    	// callback has returned.
	    	    	Handler handler = new Handler();
	    	    	handler.post(new WaitScreenRunnable(this));        	    	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	        
    }

    /**
     * Step one: builds the Person, then either loads the social image first or submits the profile
     * directly; without network it stops with the retry button visible.
     */
    private void updateProfile() {

        statusText.setText(getResources().getString(R.string.initializeText) + " " + getResources().getString(R.string.one) + " " + getResources().getString(R.string.all)
                + " " + getResources().getString(R.string.three));
        startTime = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);

        // create profile object
        profile = new Person();
        // Values go into setters that do not match their names: name to lastName, birthdate to
        // phone, gender to age, hometown to fax, country to title, status to firstName, JOBTITLE
        // to both city and country, WEBSITE to company, STREET to website, ZIPCODE to notes and
        // COMPANY to state.
        profile.setLastName(name);
        profile.setPhone(birthdate);
        profile.setEmail(email);
        profile.setAge(gender);
        profile.setFax(hometown);
        profile.setTitle(country);
        profile.setFirstName(status);
        profile.setCity(AppUtilities.getPrefString(activity, "JOBTITLE"));
        profile.setCountry(AppUtilities.getPrefString(activity, "JOBTITLE"));
        profile.setCompany(AppUtilities.getPrefString(activity, "WEBSITE"));
        profile.setWebsite(AppUtilities.getPrefString(activity, "STREET"));
        profile.setNotes(AppUtilities.getPrefString(activity, "ZIPCODE"));
        profile.setState(AppUtilities.getPrefString(activity, "COMPANY"));

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // A null or "" imageUrl skips the image load and submits at once.
            if (imageUrl != null && !imageUrl.equals("")) {
                // load image from url
                try {
                    // WaitScreenLoadTask receives this activity and socialId, and runs on the
                    // thread pool from Honeycomb on.
                    WaitScreenLoadTask task = new WaitScreenLoadTask(this, socialId, new URL(imageUrl));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        task.execute(new Void[0]);

                } catch (MalformedURLException e) {
                    // On a malformed URL nothing further starts, so the progress bar stays visible
                    // and no retry button appears.
                    e.printStackTrace();
                }

            } else {
                submitRegistration();
            }
        } else {
        	// show retry button
        	AppUtilities.savePref(activity, "0", "UPDATE_PROFILE_DONE");
        	// With the profile flag at "0", a later checkSyncProgress call resubmits the profile
        	// rather than moving on.
        	progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);	        	
        }
    }

    /**
     * checkSyncProgress calls this again whenever "UPDATE_PROFILE_DONE" is not "1".
     */
    final void submitRegistration() {
        statusText.setText(getResources().getString(R.string.initializeText) + " " + getResources().getString(R.string.one) + " " + getResources().getString(R.string.all)
                + " " + getResources().getString(R.string.three));
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // isChat must be a decimal integer string, since null or other text makes
            // Integer.parseInt throw; selectedCase is sent as text, so -1 becomes "-1"; photo is
            // never assigned in this class, so it is passed as null unless set from outside.
            syncTask = new ProfileUpdateTask(activity, profile, status, Integer.parseInt(isChat), selectedCase + "", imageUri, photo,socialId,"path","0");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                syncTask.execute(new Void[0]);
        } else {
            if (refreshButton != null) {
                refreshButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Step two: uploads either the file named by imageUri or the photo bitmap and shows progress;
     * without network it shows the retry button.
     */
    final void uploadPhoto() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // upload photo

            if (imageUri != null) {
                // image file name from the uri path
                String temp = imageUri.getPath();
                // Takes the part after the last "/", so "/sdcard/pics/me.jpg" gives "me.jpg", and
                // a path with no "/" gives lastIndexOf -1 and so the whole path.
                String imageNameWithoutSubstring = temp.substring(temp.lastIndexOf("/") + 1, temp.length());

                // The uploaded thumbnail is decoded from ProfileImageLoader's profile picture
                // path, not from imageUri; only the file name comes from the URI.
                Bitmap thumb = ProfileImageLoader.decodeThumbnail(ProfileImageLoader.getProfilePicPath());
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  
					new PhotoUploadTask(activity, thumb, imageNameWithoutSubstring, uriString, selectedCase + "","0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				else
				    new PhotoUploadTask(activity, thumb, imageNameWithoutSubstring, uriString, selectedCase + "","0").execute(new Void[0]);
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            } 
            else
            {
            	// With neither imageUri nor photo no upload starts, yet the progress bar is still
            	// shown.
            	if(photo!=null)
            	{
            		String imageName = "";
            		// The upload name embeds socialId, so "42" gives "image-42.jpg" and a null or
            		// "" socialId gives "image--.jpg".
            		if(socialId != null && (!socialId.equals(""))){
						imageName = "image-"+socialId+".jpg";
					}
					else{
						imageName = "image--.jpg";
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  
						new PhotoUploadTask(activity,photo,imageName, uriString, selectedCase + "","0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					else
					    new PhotoUploadTask(activity,photo,imageName, uriString, selectedCase + "","0").execute(new Void[0]); 
            	}
				
            	if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (refreshButton != null)
                refreshButton.setVisibility(View.VISIBLE);
        }

    }

    // Reads the sync step flags and starts the next pending step
    static void checkSyncProgress(WaitScreenActivity activity) {
        // The flags are re-read on every call, so the outcome depends only on the stored
        // preferences and on whether an image exists.
        activity.profileUpdateDone = AppUtilities.getPrefString(activity.activity, "UPDATE_PROFILE_DONE");
        activity.imageUpdateDone = AppUtilities.getPrefString(activity.activity, "UPDATE_IMAGE_DONE");
        activity.contactsUpdateDone = AppUtilities.getPrefString(activity.activity, "UPDATE_CONTACTS_DONE");
        activity.fofDone = AppUtilities.getPrefString(activity.activity, "GET_FOF_DONE");
        if (activity.profileUpdateDone.equals("1")) {
            // With neither photo nor imageUri the upload step is skipped, and contacts sync as
            // soon as the profile is done.
            if (activity.photo == null && activity.imageUri == null) {
                if (activity.contactsUpdateDone.equals("0")) {
                    activity.statusText.setText(activity.getResources().getString(R.string.initializeText) + " " + activity.getResources().getString(R.string.three) + " " + activity.getResources().getString(R.string.all)
                            + " " + activity.getResources().getString(R.string.three));
                    FavoritesSyncTask2 contactsTask = new FavoritesSyncTask2(activity.activity, true, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        contactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        contactsTask.execute(new Void[0]);
                }
            } else if (activity.imageUpdateDone.equals("1")) {
                // After an upload, contacts sync only if "KEY_CONTACT_TO_SHARE" is "1", otherwise
                // the chain ends here; once "UPDATE_CONTACTS_DONE" is "1" in either branch nothing
                // more starts.
                if (activity.contactsUpdateDone.equals("0")) {
                    activity.statusText.setText(activity.getResources().getString(R.string.initializeText) + " " + activity.getResources().getString(R.string.three) + " " + activity.getResources().getString(R.string.all)
                            + " " + activity.getResources().getString(R.string.three));
                    if (AppUtilities.getPrefString(activity.activity, "KEY_CONTACT_TO_SHARE").equals("1")) {
                        FavoritesSyncTask2 contactsTask = new FavoritesSyncTask2(activity.activity, true, true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            contactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        else
                            contactsTask.execute(new Void[0]);
                    }
                }
            } else {
                // The image step is not done yet, so the status text switches to the two resource
                // and the upload starts.
                activity.statusText.setText(activity.getResources().getString(R.string.initializeText) + " " + activity.getResources().getString(R.string.two) + " " + activity.getResources().getString(R.string.all)
                        + " " + activity.getResources().getString(R.string.three));
                activity.uploadPhoto();
            }
        } else {
            // Any profile flag other than "1", including the "0" set in onCreate, resubmits the
            // profile.
            activity.submitRegistration();
        }
    }
}
