package com.tormeria.whozcallinggdirectory.ui.reg;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthenticator;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Profile step of the registration: name, picture (camera, or imported), status, and import from
 * Facebook, Twitter or Google+. Save asks for contact sharing unless it is already allowed, then
 * opens WaitScreenActivity with the profile in its "DATA" bundle. The optional "DATA" extra
 * carries CASE, passed on as SelectedCase.
 */
public class REGProfileActivity extends SherlockActivity implements ConnectionCallbacks, OnConnectionFailedListener {

	/** Folder under external storage that holds the camera picture. */
	static final String profileImageDirectory = AppConstants.folderPath;

	Activity activity;
	Dialog progressDialog, photoChooserDialog, informDialog, shareContactsDialog, shareExplanationDialog;
	EditText nameField;
	TextView headerName, pictureName, statusText;
	View headerLayout, pictureLayout;
	ImageView profilePhoto, profileUserImage;

	/** The camera picture; null when the picture comes from a social account. */
	Uri imageUri;
	/** The social account's picture. */
	URL imageUrl;
	String imageUrlText;
	Bitmap profileBitmap;
	ImageLoader imageLoader;

	String displayName, birthdate, email, hometown, country, socialId, status;
	int gender;
	/** 1/5 Facebook, 2/4 Twitter, 3/6 Google+. */
	int pendingLoginType = -1;
	private int selectedCase = 0;

	final com.facebook.Session.StatusCallback facebookCallback = new RegFacebookSessionCallback(this);
	PlusClient plusClient;
	private ConnectionResult connectionResult;
	TwitterAuthenticator twitterClient;
	AsyncTask twitterTask;
	private final BroadcastReceiver imageResetReceiver = new RegImageResetReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.action_bar_profile_text, null);
		TextView actionBarTitle = (TextView) v.findViewById(R.id.profiletxt);
		TextView saveText = (TextView) v.findViewById(R.id.actionBarText);
		actionBarTitle.setText(getString(R.string.completeProfile));
		actionBarTitle.setTypeface(FontLoader.getLightFont(this));
		saveText.setText(getString(R.string.save));
		saveText.setOnClickListener(new ProfileNameClickListener(this));
		v.findViewById(R.id.btnAccept).setVisibility(View.GONE);
		v.findViewById(R.id.btnBack).setOnClickListener(new ProfileCloseClickListener(this));
		getSupportActionBar().setCustomView(v);
		setContentView(R.layout.activity_reg_profile);

		headerLayout = findViewById(R.id.regProfileHeader);
		pictureLayout = findViewById(R.id.regPictureLayout);
		profileUserImage = (ImageView) findViewById(R.id.regProfileUserImage);
		profilePhoto = (ImageView) findViewById(R.id.regProfilePhoto);
		headerName = (TextView) findViewById(R.id.regHeaderName);
		pictureName = (TextView) findViewById(R.id.regPictureName);
		nameField = (EditText) findViewById(R.id.regProfileName);
		statusText = (TextView) findViewById(R.id.regProfileStatus);
		headerName.setTypeface(FontLoader.getSemiboldFont(this));
		pictureName.setTypeface(FontLoader.getBoldFont(this));
		nameField.setTypeface(FontLoader.getRegularFont(this));
		statusText.setTypeface(FontLoader.getRegularFont(this));

		progressDialog = new Dialog(this, R.style.NewDialog);
		progressDialog.setContentView(R.layout.progressbar_view);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ProfileCancelListener(this));

		profileUserImage.setOnClickListener(new ProfileRefreshClickListener(this));
		profilePhoto.setOnClickListener(new ProfileReloadClickListener(this));
		nameField.addTextChangedListener(new RegNameTextWatcher(this));
		nameField.setOnEditorActionListener(new RegNameEditorActionListener(this));
		statusText.setOnClickListener(new RegSelectStatusListener(this));
		findViewById(R.id.regFacebook).setOnClickListener(new FacebookLoginClickListener(this));
		findViewById(R.id.regTwitter).setOnClickListener(new RegTabTwoListener(this));
		findViewById(R.id.regGooglePlus).setOnClickListener(new RegTabThreeListener(this));

		Bundle data = getIntent().getBundleExtra("DATA");
		if (data != null) {
			selectedCase = data.getInt("CASE");
		}
		imageLoader = ApplicationContext.settings.getImageLoader();
		plusClient = new PlusClient.Builder(this, this, this).build();
		new File(Environment.getExternalStorageDirectory(), profileImageDirectory).mkdirs();

		// A returning user's name, status and picture, as InsertRegistration saved them.
		String savedName = AppUtilities.getPrefString(this, "userName");
		if (!savedName.equals("") && !savedName.equals("0")) {
			nameField.setText(savedName);
		}
		status = AppUtilities.getPrefString(this, "userStatus");
		statusText.setText(status);
		String savedImageUrl = AppUtilities.getPrefString(this, "IMAGEURL");
		if (!savedImageUrl.equals("") && !savedImageUrl.equals("0")) {
			new ProfilePicDownloadTask(this, savedImageUrl).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(imageResetReceiver, new IntentFilter("set_empty_image"));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(imageResetReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		plusClient.disconnect();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onStop();
	}

	/**
	 * 101 camera, 5001 status, 11 Google+ resolution; anything else belongs to the Facebook login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			if (resultCode == RESULT_OK && imageUri != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageUri.getPath(), options);
				options.inSampleSize = calculateInSampleSize(options, dpToPx(150.0F), dpToPx(200.0F));
				options.inJustDecodeBounds = false;
				profileBitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
				if (profileBitmap != null) {
					// The camera picture replaces an imported one.
					imageUrlText = null;
					profilePhoto.setImageBitmap(profileBitmap);
					headerLayout.setVisibility(View.INVISIBLE);
					pictureLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (requestCode == 5001) {
			if (resultCode == RESULT_OK && data != null && data.getBundleExtra("DATA") != null) {
				status = data.getBundleExtra("DATA").getString("STATUS");
				statusText.setText(status);
				AppUtilities.savePref(this, status, "userStatus");
			}
		} else if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				plusClient.connect();
			}
		} else if ((pendingLoginType == 1 || pendingLoginType == 5) && Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	final int dpToPx(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Largest power of two that keeps the decoded picture at least the requested size.
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Camera, or removing the picture; the imports have their own buttons on the screen.
	 */
	final void showPhotoChooserDialog() {
		photoChooserDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View dialogView = getLayoutInflater().inflate(R.layout.profile_pic_chooser_dialog, null);
		photoChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoChooserDialog.setContentView(dialogView);
		TextView camera = (TextView) dialogView.findViewById(R.id.Camera);
		TextView clearImage = (TextView) dialogView.findViewById(R.id.clearImage);
		dialogView.findViewById(R.id.Gallery).setVisibility(View.GONE);
		dialogView.findViewById(R.id.Facebook).setVisibility(View.GONE);
		dialogView.findViewById(R.id.Twitter).setVisibility(View.GONE);
		dialogView.findViewById(R.id.GooglePlus).setVisibility(View.GONE);
		camera.setTypeface(FontLoader.getSemiboldFont(activity));
		clearImage.setTypeface(FontLoader.getSemiboldFont(activity));
		camera.setOnClickListener(new RegCameraClickListener(this));
		clearImage.setOnClickListener(new RegSmsVerifyListener(this));
		photoChooserDialog.setOnCancelListener(new RegDialogCancelListener(this));
		photoChooserDialog.show();
	}

	/**
	 * Save: contacts are shared already, or the user is asked first.
	 */
	final void proceedToWaitScreen() {
		if (AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE").equals("1")) {
			validateName();
		} else {
			shareContactsDialog = new Dialog(activity, R.style.ThemeDialogCustom);
			View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_share_contacts, null);
			shareContactsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shareContactsDialog.setContentView(dialogView);
			TextView yesButton = (TextView) dialogView.findViewById(R.id.yes);
			TextView noButton = (TextView) dialogView.findViewById(R.id.no);
			((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(getString(R.string.shareContacts));
			((TextView) dialogView.findViewById(R.id.dialogText)).setText(getString(R.string.checkboxsharetextdialog));
			yesButton.setText(getString(R.string.Allow));
			noButton.setText(getString(R.string.Why));
			yesButton.setOnClickListener(new RegDialogLaterListener(this));
			noButton.setOnClickListener(new RegDialogSkipListener(this));
			shareContactsDialog.show();
		}
	}

	final void showShareExplanationDialog() {
		shareExplanationDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_with_title, null);
		shareExplanationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareExplanationDialog.setContentView(dialogView);
		TextView yesButton = (TextView) dialogView.findViewById(R.id.yes);
		TextView noButton = (TextView) dialogView.findViewById(R.id.no);
		((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(getString(R.string.WhyShareContactsTitle));
		((TextView) dialogView.findViewById(R.id.dialogText)).setText(getString(R.string.WhyShareContactsText));
		yesButton.setText(getString(R.string.Proceed));
		noButton.setText(getString(R.string.later));
		yesButton.setOnClickListener(new RegYesShareListener(this));
		noButton.setOnClickListener(new RegNoShareListener(this));
		shareExplanationDialog.show();
	}

	/**
	 * With a name of more than two characters, ends this step and opens the wait screen, which
	 * sends the profile (EditProfile) and the picture.
	 */
	final void validateName() {
		if (nameField.getText().toString().trim().length() <= 2) {
			Toast.makeText(activity, getString(R.string.enteryourNAme), Toast.LENGTH_SHORT).show();
			return;
		}
		displayName = nameField.getText().toString().trim();
		Bundle data = new Bundle();
		data.putString("NAME", displayName);
		data.putString("BIRTHDATE", birthdate);
		data.putString("EMAIL", email);
		data.putInt("GENDER", gender);
		data.putString("COUNTRY", country);
		data.putString("HOMETOWN", hometown);
		data.putString("SOCIAL_ID", socialId);
		data.putString("IMAGEURL", imageUri == null ? imageUrlText : null);
		data.putInt("SelectedCase", selectedCase);
		data.putString("ISCHAT", "1");
		if (imageUri != null) {
			data.putString("URI", imageUri.toString());
		}
		data.putString("STATUS", status);
		// Left for a resume: the splash reopens Profile_Complete, which reads them back.
		for (String[] field : Profile_Complete.savedFields)
			AppUtilities.savePref(activity, data.getString(field[0]), field[1]);
		AppUtilities.savePref(activity, "1", "STEP_REG_PROFILE");
		AppUtilities.savePref(activity, "1", "step_reg_complete");
		AppUtilities.savePref(activity, "1", "ISCHAT");
		Intent intent = new Intent(activity, WaitScreenActivity.class);
		intent.putExtra("DATA", data);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows the name an import brought (the text watcher copies it to the picture and header).
	 */
	final void showCurrentName() {
		if (displayName != null) {
			nameField.setText(displayName);
		}
	}

	final void showNoInternetScreen() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		startActivity(new Intent(activity, NoInternetActivity.class));
	}

	/**
	 * A stored token reads the profile at once; otherwise the authorization page opens and
	 * TwitterLoginCallback takes over.
	 */
	final void connectTwitter() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			twitterClient = new TwitterAuthenticator(activity, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			twitterClient.setAuthCallback(new TwitterLoginCallback(this));
			if (twitterClient.hasAccessToken()) {
				twitterTask = new TwitterProfileTask(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					twitterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					twitterTask.execute();
				}
			} else {
				progressDialog.show();
				twitterClient.authorize();
			}
		} else {
			showNoInternetScreen();
		}
	}

	final void cancelTwitterLogin() {
		twitterTask = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final void onTwitterLoginError() {
		informDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View dialogView = getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
		informDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		informDialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(getString(R.string.ErrorLabel));
		((TextView) dialogView.findViewById(R.id.dialogText)).setText("Twitter");
		((TextView) dialogView.findViewById(R.id.ok)).setText(getString(R.string.ok_string));
		((LinearLayout) dialogView.findViewById(R.id.okLayout)).setOnClickListener(new RegDialogDismissListener(this));
		informDialog.show();
	}

	final void connectGooglePlus() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			progressDialog.show();
			if (plusClient.isConnected()) {
				onConnected(null);
			} else {
				plusClient.connect();
			}
		} else {
			showNoInternetScreen();
		}
	}

	/**
	 * Clears the chosen account so the next Google+ import asks again.
	 */
	final void resetGooglePlusAccount() {
		if (plusClient.isConnected()) {
			plusClient.clearDefaultAccount();
			plusClient.disconnect();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if ((pendingLoginType == 3 || pendingLoginType == 6) && plusClient.getCurrentPerson() != null) {
			displayName = plusClient.getCurrentPerson().getDisplayName();
			socialId = plusClient.getCurrentPerson().getId();
			imageUrlText = plusClient.getCurrentPerson().getImage().getUrl();
			showCurrentName();
			try {
				imageUrl = new URL(imageUrlText);
				new ImageDownloadTask(this, socialId, imageUrl).execute();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		resetGooglePlusAccount();
	}

	@Override
	public void onDisconnected() {
	}

	/**
	 * Without a signed-in account the connection fails; for a pending Google+ import the user is
	 * asked to sign in (request 11).
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		connectionResult = result;
		if (pendingLoginType == 3 || pendingLoginType == 6) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			try {
				connectionResult.startResolutionForResult(activity, 11);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, getString(R.string.FailedGoogleplus), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
