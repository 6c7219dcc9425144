/*
 * Runs the profile-editing screen: it loads stored preferences into the form, shows either the
 * saved profile picture or a placeholder header, and lets the user replace the picture from the
 * gallery or the social-account options. onCreate builds the views, attaches the listeners and
 * calls populateFields. onActivityResult handles picked images (requests 201, 101 and 301), the
 * status chooser (statusRequestCode), Facebook session results and Google Play resolution results
 * (11 and 22). saveProfile and onBackPressed both compare every field with its stored preference,
 * then upload, save, finish or ask before leaving. The broadcast receiver (onResume/onPause) and
 * plusClient (onStart/onStop) are each started and stopped in matching lifecycle pairs.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.facebook.Session;
import com.facebook.Session.OpenRequest;
import com.facebook.SessionState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusClient.OnAccessRevokedListener;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.SpinnerItemAdapter;
import com.tormeria.whozcallinggdirectory.chat.Utilities;
import com.tormeria.whozcallinggdirectory.model.LabeledFlag;
import com.tormeria.whozcallinggdirectory.model.Person;
import com.tormeria.whozcallinggdirectory.network.EditProfileTask;
import com.tormeria.whozcallinggdirectory.network.PhotoUploadTask;
import com.tormeria.whozcallinggdirectory.network.ProfileImageLoader;
import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthCallback;
import com.tormeria.whozcallinggdirectory.twitter.TwitterAuthenticator;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.NoInternetActivity;
import com.tormeria.whozcallinggdirectory.ui.reg.Profile_Complete;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.GoogleScopes;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;
import com.tormeria.whozcallinggdirectory.views.NabzSpinner;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every API-11 call here (executeOnExecutor) sits behind an SDK_INT check, so the lint warning for
 * newer APIs is suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class ProfileActivity extends SherlockActivity implements ConnectionCallbacks, OnConnectionFailedListener,
		OnAccessRevokedListener {

	private Typeface typeface;

	EditText nameField;

	private ImageView profileUserImage;

	private ImageButton editProfileButton;

	private ImageView facebookButton;
	private ImageView twitterButton;
	private ImageView googlePlusButton;

	private TextView statusText;

	private EditText jobField;

	private EditText companyField;

	private TextView emailField;

	private TextView websiteField;

	private EditText streetField;

	private EditText zipcodeField;

	private EditText countryField;

	private NabzSpinner genderSpinner;

	Activity activity;
	PlusClient plusClient;
	private ConnectionResult connectionResult;
	private String newStatus;
	private int statusType;
	TextView headerName;
	private TextView headerMobile;
	private TextView headerCountry;
	ImageView userImageView;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	boolean hasProfilePicture = false;
	TextView pictureName;
	private TextView actionBarTitle;
	private TextView actionBarLabel;
	private TextView pictureMobile;
	Dialog photoChooserDialog;
	Dialog progressDialog;
	Dialog infoDialog;
	Dialog exitDialog;
	Bitmap pickedBitmap;
	RelativeLayout profileHeader;
	RelativeLayout pictureLayout;
	private TextView pictureCountry;
	/**
	 * Stays -1 until a listener sets it; onActivityResult forwards results to the Facebook session
	 * only for 1 or 5, onConnected acts only for 3 or 6, and onConnectionFailed dismisses the
	 * progress dialog only for 3.
	 */
	int loginType = -1;
	/**
	 * Set to false while onBackPressed runs its comparison and set back to true at its end.
	 */
	public boolean isBackAllowed = true;
	String photoUrlText = "";
	String displayName = "";
	String statusValue = "";
	String jobValue = "";
	String companyValue = "";
	/**
	 * Compared as its decimal string with the GENDER preference, so 2 matches a stored "2";
	 * onBackPressed treats 3 against a stored "0" as unchanged.
	 */
	int gender = 0;
	String googleUserId = "";
	private TextView fillWithText;
	ArrayList<LabeledFlag> genderOptions;
	String countryValue = "";
	String emailValue = "";
	String websiteValue = "";
	String streetValue = "";
	String zipcodeValue = "";
	String statusCache = "";
	/**
	 * Stays "" in the code shown and is passed to setSuffix in saveProfile.
	 */
	String extraValue = "";
	EditProfileTask profileSaveTask;
	Person profile;
	URL photoUrl;
	/**
	 * Request code for the status chooser; its result carries STATUS and STATUSTYPE inside a
	 * "DATA" bundle.
	 */
	int statusRequestCode = 5001;
	/**
	 * -1 means nothing is pending; any other value sends saveProfile to Profile_Complete instead
	 * of saving, and makes onConnected download the Google profile picture.
	 */
	int pendingOperation = -1;
	/**
	 * Set from the gallery result (request 201) and read by requests 101 and 301 and by
	 * saveProfile; clearProfilePhoto sets it back to null.
	 */
	Uri imageUri;
	/**
	 * Registered in onResume for four actions and unregistered in onPause, so it only receives
	 * while the screen is in the foreground.
	 */
	private BroadcastReceiver updateReceiver = new ProfileActionReceiver(this);
	/**
	 * Holds the picture decoded on SDK below 11, where no ProfileImageLoader runs; saveProfile
	 * copies it to ARGB_8888 and recycles it before uploading.
	 */
	Bitmap legacyBitmap = null;
	/**
	 * Full decode of the gallery pick, used only to check the 192 by 192 minimum size.
	 */
	Bitmap checkedBitmap = null;
	/**
	 * Twitter Auth Object
	 */
	TwitterAuthenticator twitterAuth;

	/**
	 * Registers the receiver before super.onResume; if a bitmap was picked, it is shown again and
	 * the fields are refilled from preferences.
	 */
	@Override
	protected void onResume() {
		IntentFilter intentToReceiveFilter = new IntentFilter();
		intentToReceiveFilter.addAction("GET_NAME");
		intentToReceiveFilter.addAction("NAME_DENIED");
		intentToReceiveFilter.addAction("UPDATE_PROFILE");
		intentToReceiveFilter.addAction("set_empty_image");
		registerReceiver(updateReceiver, intentToReceiveFilter);
		if (pickedBitmap != null) {
			userImageView.setImageBitmap(pickedBitmap);
			populateFields();
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Matches the registration in onResume; unregistering a receiver that is not registered
		// would throw.
		unregisterReceiver(updateReceiver);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Together with DISPLAY_SHOW_CUSTOM below, makes the action bar show only the inflated
		// custom view with its title, save label and back button.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		typeface = FontLoader.getLightFont(ProfileActivity.this);
		activity = ProfileActivity.this;
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = getLayoutInflater();
		View v = inflator.inflate(R.layout.action_bar_profile_text, null);
		actionBarTitle = (TextView) v.findViewById(R.id.profiletxt);
		actionBarLabel = (TextView) v.findViewById(R.id.actionBarText);
		actionBarTitle.setText(getResources().getString(R.string.EditPRofile));
		actionBarTitle.setTypeface(FontLoader.getLightFont(activity));
		ImageView acceptImage = (ImageView) v.findViewById(R.id.btnAccept);
		ImageView backImage = (ImageView) v.findViewById(R.id.btnBack);
		acceptImage.setVisibility(View.GONE);
		actionBarLabel.setText(getResources().getString(R.string.save));
		actionBarLabel.setOnClickListener(new ReloadClickListener(this));

		backImage.setOnClickListener(new BackPressClickListener(this));
		getSupportActionBar().setCustomView(v);
		setContentView(R.layout.profile_main);
		pictureLayout = (RelativeLayout) findViewById(R.id.pictureLayout);
		profileHeader = (RelativeLayout) findViewById(R.id.profile_header);
		facebookButton = (ImageView) findViewById(R.id.facebook);
		twitterButton = (ImageView) findViewById(R.id.twitter);
		googlePlusButton = (ImageView) findViewById(R.id.googleplus);
		nameField = (EditText) findViewById(R.id.profile_name);
		statusText = (TextView) findViewById(R.id.profile_status);
		jobField = (EditText) findViewById(R.id.profile_job);
		companyField = (EditText) findViewById(R.id.profile_company);
		emailField = (EditText) findViewById(R.id.profile_email);
		websiteField = (EditText) findViewById(R.id.profile_website);
		streetField = (EditText) findViewById(R.id.profile_street);
		zipcodeField = (EditText) findViewById(R.id.profile_zipcode);
		countryField = (EditText) findViewById(R.id.profile_country);
		genderSpinner = (NabzSpinner) findViewById(R.id.profile_gender);
		genderOptions = new ArrayList<LabeledFlag>();
		ArrayList<String> labels = new ArrayList<String>();
		labels.add(getString(R.string.male));
		labels.add(getString(R.string.female));
		String list[] = labels.toArray(new String[labels.size()]);
		ArrayList<Integer> itemList = new ArrayList<Integer>();
		ArrayList<LabeledFlag> flags = new ArrayList<LabeledFlag>();
		// Three spinner entries, male, female and not-applicable; only the third is built with
		// true.
		flags.add(new LabeledFlag(getString(R.string.male), false));
		flags.add(new LabeledFlag(getString(R.string.female), false));
		flags.add(new LabeledFlag(getString(R.string.na), true));

		SpinnerItemAdapter adapter = new SpinnerItemAdapter(ProfileActivity.this, flags);
		genderSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		genderSpinner.setAdapter(adapter);
		// Starts on the last entry (index 2, not-applicable); populateFields then moves it to 0 or
		// 1 when a stored gender is 1 or 2.
		genderSpinner.setSelection(flags.size() - 1);
		nameField.setTypeface(FontLoader.getRegularFont(activity));
		statusText.setTypeface(FontLoader.getRegularFont(activity));
		jobField.setTypeface(FontLoader.getRegularFont(activity));
		companyField.setTypeface(FontLoader.getRegularFont(activity));
		emailField.setTypeface(FontLoader.getRegularFont(activity));
		websiteField.setTypeface(FontLoader.getRegularFont(activity));
		streetField.setTypeface(FontLoader.getRegularFont(activity));
		zipcodeField.setTypeface(FontLoader.getRegularFont(activity));
		countryField.setTypeface(FontLoader.getRegularFont(activity));
		fillWithText = (TextView) findViewById(R.id.fillWith);
		headerName = (TextView) findViewById(R.id.header_name);
		headerMobile = (TextView) findViewById(R.id.header_mobile);
		headerCountry = (TextView) findViewById(R.id.header_Country);
		headerName.setTypeface(FontLoader.getSemiboldFont(activity));
		headerMobile.setTypeface(FontLoader.getSemiboldFont(activity));
		headerCountry.setTypeface(FontLoader.getSemiboldFont(activity));
		fillWithText.setTypeface(FontLoader.getRegularFont(activity));
		pictureName = (TextView) findViewById(R.id.picture_name);
		pictureCountry = (TextView) findViewById(R.id.picture_country);
		pictureMobile = (TextView) findViewById(R.id.picture_mobile);
		userImageView = (ImageView) findViewById(R.id.user_image);
		editProfileButton = (ImageButton) findViewById(R.id.editProfile);
		// Shared progress dialog for the social sign-in flows; it is cancelable, and many paths
		// dismiss it, including onStop and onDestroy.
		progressDialog = new Dialog(activity, R.style.NewDialog);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ProfileCancelListener(this));

		progressDialog.setContentView(R.layout.progressbar_view);
		// The activity is both the connection and the failure callback, so the results arrive in
		// onConnected and onConnectionFailed.
		plusClient = new PlusClient.Builder(this, this, this).setActions(GoogleScopes.ACTIONS).build();
		pictureName.setTypeface(FontLoader.getBoldFont(activity));
		pictureMobile.setTypeface(FontLoader.getLightFont(activity));
		pictureCountry.setTypeface(FontLoader.getLightFont(activity));
		profileUserImage = (ImageView) findViewById(R.id.ProfileUserImage);

		AppConstants.tempKey = AppUtilities.getPrefString(activity, "userId");
		pictureMobile.setText(AppUtilities.getPrefString(getBaseContext(), "userId"));
		String stat = AppUtilities.getPrefString(getBaseContext(), "userStatus");
		statusText.setText(stat);
		AppConstants.tempKey = AppUtilities.getPrefString(activity, "userId");
		// Reads the saved picture from external storage at folderPath + "profile_pic_" + the MO
		// preference + ".jpg"; decodeFile returns null when the file is missing or cannot be
		// decoded.
		Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/"
				+ AppConstants.folderPath + "profile_pic_"
				+ AppUtilities.getPrefString(activity, "MO") + ".jpg");

		// With no picture the placeholder header is shown and the picture layout is hidden; with
		// one it is the other way round, and hasProfilePicture records which.
		if (bmp == null) {
			profileUserImage.setImageResource(R.drawable.no_profile_image);
			profileHeader.setVisibility(View.VISIBLE);
			pictureLayout.setVisibility(View.GONE);
			hasProfilePicture = false;

		} else {

			hasProfilePicture = true;
			userImageView.setImageBitmap(bmp);
			pictureLayout.setVisibility(View.VISIBLE);
			profileHeader.setVisibility(View.INVISIBLE);
		}
		// Runs after every view is found, because it writes into nameField, the header views and
		// the spinner.
		populateFields();
		profileUserImage.setOnClickListener(new ProfileImageClickListener(this));
		userImageView.setOnClickListener(new ProfileAvatarClickListener(this));
		editProfileButton.setOnClickListener(new ProfileActionClickListener(this));
		facebookButton.setOnClickListener(new ProfileTabOneClickListener(this));
		twitterButton.setOnClickListener(new ProfileTabTwoClickListener(this));
		googlePlusButton.setOnClickListener(new ProfileTabThreeClickListener(this));
		nameField.setOnEditorActionListener(new NameEditorActionListener(this));
		statusText.setOnClickListener(new SelectStatusClickListener(this));
		imageLoader = ApplicationContext.settings.getImageLoader();
	}

	/**
	 * Saves only when the trimmed name is longer than two characters: " Al " trims to "Al" (2) and
	 * is rejected, "Ali" (3) passes. If every field still equals its stored pref, only a new
	 * picture is uploaded, or the screen just closes. The no-status text equals a stored "0" or "".
	 */
	public final void saveProfile() {

		// trim() is used only for the length test; the untrimmed text is what gets compared and
		// saved.
		if (nameField.getText().toString().trim().length() <= 2) {
			Toast.makeText(activity, getResources().getString(R.string.smallName), Toast.LENGTH_SHORT).show();
		} else if (nameField.getText().toString().equals(AppUtilities.getPrefString(activity, "userName")) && (statusText.getText().toString().equals(AppUtilities.getPrefString(activity, "userStatus"))
				|| statusText.getText().toString().equals(getResources().getString(R.string.nostatus)) && (AppUtilities.getPrefString(activity, "userStatus").equals("0") || AppUtilities.getPrefString(activity, "userStatus").equals("")))
				&& jobField.getText().toString().equals(AppUtilities.getPrefString(activity, "JOBTITLE")) && companyField.getText().toString().equals(AppUtilities.getPrefString(activity, "COMPANY"))
				&& new StringBuilder(String.valueOf(gender)).toString().equals(AppUtilities.getPrefString(activity, "GENDER"))
				&& emailField.getText().toString().equals(AppUtilities.getPrefString(activity, "EMAIL"))
				&& websiteField.getText().toString().equals(AppUtilities.getPrefString(activity, "WEBSITE"))
				&& streetField.getText().toString().equals(AppUtilities.getPrefString(activity, "STREET"))
				&& zipcodeField.getText().toString().equals(AppUtilities.getPrefString(activity, "ZIPCODE"))
				&& countryField.getText().toString().equals(AppUtilities.getPrefString(activity, "COUNTRY"))) {
			// Nothing but the picture changed: the file name is taken after the last '/', so
			// "/sdcard/DCIM/a.jpg" uploads as "a.jpg".
			if (imageUri != null) {
				String newImageName = imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/") + 1,
						imageUri.getPath().length());
				Bitmap bmp = null;
				// If copy throws, recycle is not reached and bmp keeps the original legacyBitmap
				// reference.
				if (Build.VERSION.SDK_INT < 11) {
					bmp = legacyBitmap;
					try {
						bmp = legacyBitmap.copy(Bitmap.Config.ARGB_8888, false);
						legacyBitmap.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// From SDK 11 on, the thumbnail is decoded from the path ProfileImageLoader
					// reports instead of from legacyBitmap.
					bmp = ProfileImageLoader.decodeThumbnail(ProfileImageLoader.getProfilePicPath());

				}
				int sdk = android.os.Build.VERSION.SDK_INT;
				PhotoUploadTask uploadTask = new PhotoUploadTask(activity, bmp, newImageName, "image_path", "-1", "1");
				if (sdk >= 11) {
					// From API 11 on, plain execute() runs tasks one after another, so the thread
					// pool lets the upload run beside other AsyncTasks.
					uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
				} else {
					uploadTask.execute();
				}

			} else if (pickedBitmap != null) {
				int sdk = android.os.Build.VERSION.SDK_INT;
				PhotoUploadTask uploadTask = new PhotoUploadTask(activity, pickedBitmap, "image--.jpg", "image_path",
						new StringBuilder(String.valueOf(loginType)).toString(), "1");
				if (sdk >= 11) {
					uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
				} else {
					uploadTask.execute();
				}

			} else {
				// Nothing changed and no picture is waiting, so the screen closes without a
				// request.
				finish();
			}

		} else {
			displayName = nameField.getText().toString();
			statusValue = statusText.getText().toString();
			// The no-status placeholder is sent as "0", the same value populateFields treats as no
			// status.
			if (statusValue.equals(getResources().getString(R.string.nostatus))) {
				statusValue = "0";
			}
			jobValue = jobField.getText().toString();
			companyValue = companyField.getText().toString();
			emailValue = emailField.getText().toString();
			websiteValue = websiteField.getText().toString();
			streetValue = streetField.getText().toString();
			zipcodeValue = zipcodeField.getText().toString();
			countryValue = countryField.getText().toString();

			// The name is written to both preferences before the network check, so it is kept even
			// when the device is offline.
			AppUtilities.savePref(activity, nameField.getText().toString(), "userName");
			AppUtilities.savePref(activity, nameField.getText().toString(), "userNumber");

			if (NetworkUtils.isNetworkAvailable(activity)) {
				// Saving goes ahead only when no sign-in operation is pending.
				if (pendingOperation == -1) {
					profile = new Person();
					if (displayName == null || displayName.equals("")) {
						displayName = AppUtilities.getPrefString(activity, "userName");
					}
					displayName = nameField.getText().toString();
					profile.setLastName(displayName);
					profile.setCountry(jobValue);
					profile.setFirstName(statusValue);
					profile.setState(companyValue);
					profile.setAge(gender);
					profile.setWebsite(streetValue);
					profile.setTitle(countryValue);
					profile.setSuffix(extraValue);
					profile.setNotes(zipcodeValue);
					profile.setCompany(websiteValue);
					profile.setEmail(emailValue);
					profile.setLocation(AppUtilities.getPrefString(activity, "LOCATION"));
					// ISCHAT defaults to 1 when its preference is not an integer; for example ""
					// makes parseInt throw, and the catch keeps 1.
					int flag = 1;
					try {
						flag = Integer.parseInt(AppUtilities.getPrefString(activity, "ISCHAT"));
					} catch (Exception e) {

					}
					// previousName, taken in populateFields, is passed along with the new profile,
					// so the task gets both the old and the new name.
					profileSaveTask = new EditProfileTask(activity, profile, statusValue, flag, "-1", imageUri,
							pickedBitmap, googleUserId, "path", "1", previousName);
					// Same executor choice as the uploads: parallel from API 11, plain execute
					// below.
					if (Build.VERSION.SDK_INT >= 11) {
						profileSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						profileSaveTask.execute();
					}

				} else {
					// Clears activities above Profile_Complete, marks STEP_REG_PROFILE as "1" and
					// closes this screen.
					Intent breakIntent = new Intent(activity, Profile_Complete.class);
					breakIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(breakIntent);
					AppUtilities.savePref(activity, "1", "STEP_REG_PROFILE");
					activity.finish();
				}
			} else {
				showNoInternetScreen();
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled; a cancelled pick, status choice or Play resolution leaves
		// everything as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == statusRequestCode) {
				Bundle extras = intent.getBundleExtra("DATA");
				newStatus = extras.getString("STATUS");
				// STATUSTYPE defaults to 1 when the bundle lacks it.
				statusType = extras.getInt("STATUSTYPE", 1);
				statusText.setText(newStatus);
			} else if (requestCode == 101) {
				// Request 101 uses an imageUri set before the request; below SDK 11 the file is
				// only decoded into legacyBitmap and is not shown.
				if (imageUri != null) {
					try {
						profileHeader.setVisibility(View.INVISIBLE);
						pictureLayout.setVisibility(View.VISIBLE);

						try {
							if (Build.VERSION.SDK_INT >= 11) {
								ProfileImageLoader imgLoader1 = new ProfileImageLoader(getApplicationContext(),
										userImageView);
								imgLoader1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri.getPath());

							} else {
								legacyBitmap = BitmapFactory.decodeFile(imageUri.getPath());

							}

						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.ErrorLabel),
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.d("BitmapException", "BitmapException " + e.toString());
					}

				}
			} else if (requestCode == 201) {

				// The chooser's content Uri is turned into a file path by
				// Utilities.getPathFromUri, then wrapped back in a Uri so getPath() works later.
				imageUri = Uri.parse(Utilities.getPathFromUri(intent.getData()));
				if (imageUri != null) {
					try {

						profileHeader.setVisibility(View.INVISIBLE);
						pictureLayout.setVisibility(View.VISIBLE);

						try {
							if (Build.VERSION.SDK_INT >= 11) {
								checkedBitmap = BitmapFactory.decodeFile(imageUri.getPath());
								// A 200x150 image fails because its height is under 192 and shows
								// the small-image dialog; if decodeFile returns null, getHeight
								// throws and the inner catch shows the error toast.
								if (checkedBitmap.getHeight() >= 192 && checkedBitmap.getWidth() >= 192) {
									ProfileImageLoader imgLoader1 = new ProfileImageLoader(getApplicationContext(),
											userImageView);
									imgLoader1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri.getPath());

								} else {
									showSmallImageDialog();
								}
							} else {
								checkedBitmap = BitmapFactory.decodeFile(imageUri.getPath());
								if (checkedBitmap.getHeight() >= 192 && checkedBitmap.getWidth() >= 192) {
									legacyBitmap = BitmapFactory.decodeFile(imageUri.getPath());
								} else {
									showSmallImageDialog();
								}

							}

						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.ErrorLabel),
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.d("BitmapException", "BitmapException " + e.toString());
					}

				}

			} else if (requestCode == 301) {
				if (imageUri != null) {
					profileHeader.setVisibility(View.INVISIBLE);
					pictureLayout.setVisibility(View.VISIBLE);
					try {
						if (Build.VERSION.SDK_INT >= 11) {
							ProfileImageLoader imgLoader1 = new ProfileImageLoader(getApplicationContext(), userImageView);
							imgLoader1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri.getPath());

						} else {
							ProfileImageLoader imgLoader = new ProfileImageLoader(getApplicationContext(), userImageView);
							imgLoader.execute(imageUri.getPath());

						}

					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.ErrorLabel),
								Toast.LENGTH_SHORT).show();
					}

				}

			} else if (loginType == 1 || loginType == 5) {
				if (progressDialog != null) {
					progressDialog.show();
				}

				Session session = Session.getActiveSession();
				session.onActivityResult(this, requestCode, resultCode, intent);
			}

			// Checked apart from the chain above; reached only under RESULT_OK, so the else branch
			// runs only when plusClient is already connected or connecting.
			if (requestCode == 11 || requestCode == 22) {
				if (resultCode == RESULT_OK && !plusClient.isConnected() && !plusClient.isConnecting()) {
					plusClient.connect();
				} else {
					pendingOperation = -1;
				}

			}

		}

	}

	/**
	 * One-button dialog without a title telling the user the picked image is too small; the OK
	 * layout's listener takes this activity.
	 */
	private void showSmallImageDialog() {

		infoDialog = new Dialog(activity, R.style.ThemeDialogCustom);
		LayoutInflater inflater = activity.getLayoutInflater();
		View v1 = inflater.inflate(R.layout.custom_inform_dialog, null);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(v1);
		TextView title = (TextView) v1.findViewById(R.id.dialogTitle);
		title.setText(activity.getResources().getString(R.string.app_name));

		TextView content = (TextView) v1.findViewById(R.id.dialogText);
		content.setText(activity.getResources().getString(R.string.small_image));
		LinearLayout yesView = (LinearLayout) v1.findViewById(R.id.okLayout);

		TextView txtYES = (TextView) v1.findViewById(R.id.ok);
		txtYES.setText(activity.getResources().getString(R.string.ok));

		title.setTypeface(FontLoader.getSemiboldFont(activity));
		content.setTypeface(FontLoader.getLightFont(activity));
		txtYES.setTypeface(FontLoader.getSemiboldFont(activity));

		yesView.setOnClickListener(new DismissDialogClickListener(this));

		infoDialog.show();

	}

	/**
	 * Connects plusClient each time the screen starts; onStop disconnects it, so the client is
	 * connected only while the screen is visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (plusClient != null) {
			plusClient.connect();
		}
	}

	@Override
	public void onStop() {
		if (plusClient != null) {
			plusClient.disconnect();
		}
		// Dismissed so the dialog is not left showing over a stopped activity.
		if (progressDialog != null) {
			progressDialog.dismiss();

		}
		super.onStop();
	}

	/**
	 * Disconnects only when revocation failed, then reconnects in both cases.
	 */
	@Override
	public void onAccessRevoked(ConnectionResult status) {
		if (!status.isSuccess()) {
			plusClient.disconnect();
		}
		plusClient.connect();
	}

	/**
	 * Keeps the failure so signInWithGooglePlus can start its resolution with request code 11.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		connectionResult = result;
		if (loginType == 3) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Other login types ignore the connection, because the Google flow here is only for types
		// 3 and 6.
		if (loginType == 3 || loginType == 6) {
			if (plusClient.getCurrentPerson() != null) {
				// The ternary repeats the null check of the enclosing if, so "Unknown" is never
				// chosen in this branch.
				displayName = plusClient.getCurrentPerson() != null ? plusClient.getCurrentPerson().getDisplayName() : "Unknown";
				googleUserId = plusClient.getCurrentPerson().getId();
				photoUrl = null;
				photoUrlText = plusClient.getCurrentPerson().getImage().getUrl();

				try {
					// A malformed image URL leaves photoUrl null, so no picture download starts
					// below.
					photoUrl = new URL(photoUrlText);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				// A pending operation downloads the Google picture through ProfileImageLoadTask
				// and is cleared only when the URL parsed; otherwise the views are just refreshed.
				if (pendingOperation != -1) {
					if (photoUrl != null) {
						if (Build.VERSION.SDK_INT >= 11) {
							new ProfileImageLoadTask(this, googleUserId, photoUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
						} else {
							new ProfileImageLoadTask(this, googleUserId, photoUrl).execute();
						}
						pendingOperation = -1;
					}
				} else {
					restoreProfileViews();
				}
			} else {
				Toast.makeText(activity, getResources().getString(R.string.UnableToChangeName), Toast.LENGTH_SHORT).show();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Clears the default account, so the next Google sign-in starts again from account
			// choice.
			resetGooglePlusSession();
		}
	}

	/**
	 * Id 11 comes from signInWithGooglePlus; null means services are available, a recoverable
	 * error gets the Play error dialog with request 22, and anything else gets a plain alert.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 11) {
			int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			if (available == ConnectionResult.SUCCESS) {
				return null;
			}
			if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
				return GooglePlayServicesUtil.getErrorDialog(available, this, 22);
			}
			return new AlertDialog.Builder(this).setMessage("Sign in with Google is not available").setCancelable(true).setOnCancelListener(new DialogCancelListener(this)).create();
		} else {
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Reconnects at once; pendingOperation is reset only inside the progressDialog null check, and
	 * onCreate always creates that dialog.
	 */
	@Override
	public void onDisconnected() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			pendingOperation = -1;
		}
		plusClient.connect();
	}

	/**
	 * Posts ResetStatusRunnable to the UI thread, so it may be called from a background thread
	 * such as a task's worker.
	 */
	final void refreshOnUiThread() {
		activity.runOnUiThread(new ResetStatusRunnable(this));
	}

	/** A cancelled Twitter profile fetch: no result is wanted and the progress dialog goes. */
	final void onTwitterLoginCancelled() {
		refreshOnUiThread();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Name as loaded by populateFields; saveProfile sends it to EditProfileTask beside the edited
	 * name.
	 */
	String previousName = "";

	/**
	 * Fills every field from preferences; a stored "0" means unset, and such a field keeps
	 * whatever text it already had.
	 */
	private void populateFields() {

		displayName = AppUtilities.getPrefString(activity, "userName");
		previousName = displayName;
		nameField.setText(displayName);
		pictureName.setText(displayName);
		headerName.setText(displayName);
		nameField.setEnabled(true);
		nameField.setVisibility(View.VISIBLE);
		try {
			// GENDER 1 selects index 0 and 2 selects index 1; any other value keeps the current
			// selection, which after onCreate is not-applicable.
			int genderPos = AppUtilities.getPrefInt(activity, "GENDER");
			if (genderPos == 1) {
				genderSpinner.setSelection(0);
			} else if (genderPos == 2) {
				genderSpinner.setSelection(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		pictureMobile.setText(AppUtilities.getPrefString(getBaseContext(), "userId"));
		// A stored "0" or "" shows the no-status text; saveProfile maps that text back to "0".
		if (AppUtilities.getPrefString(activity, "userStatus").equals("0") || AppUtilities.getPrefString(activity, "userStatus").equals("")) {
			statusText.setText(getResources().getString(R.string.nostatus));
		} else {
			statusText.setText(AppUtilities.getPrefString(getBaseContext(), "userStatus"));
		}
		headerMobile.setText(AppUtilities.getPrefString(getBaseContext(), "userId"));
		headerCountry.setText(AppUtilities.getPrefString(activity, "COUNTRY"));
		pictureCountry.setText(AppUtilities.getPrefString(activity, "COUNTRY"));
		nameField.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		if (!AppUtilities.getPrefString(activity, "COMPANY").equals("0")) {
			companyField.setText(AppUtilities.getPrefString(activity, "COMPANY"));
		}
		if (!AppUtilities.getPrefString(activity, "JOBTITLE").equals("0")) {
			jobField.setText(AppUtilities.getPrefString(activity, "JOBTITLE"));
		}
		if (!AppUtilities.getPrefString(activity, "WEBSITE").equals("0")) {
			websiteField.setText(AppUtilities.getPrefString(activity, "WEBSITE"));
		}
		if (!AppUtilities.getPrefString(activity, "STREET").equals("0")) {
			streetField.setText(AppUtilities.getPrefString(activity, "STREET"));
		}
		if (!AppUtilities.getPrefString(activity, "ZIPCODE").equals("0")) {
			zipcodeField.setText(AppUtilities.getPrefString(activity, "ZIPCODE"));
		}
		if (!AppUtilities.getPrefString(activity, "WEBSITE").equals("0")) {
			websiteField.setText(AppUtilities.getPrefString(activity, "WEBSITE"));
		}
		if (!AppUtilities.getPrefString(activity, "EMAIL").equals("0")) {
			emailField.setText(AppUtilities.getPrefString(activity, "EMAIL"));
		}
		if (!AppUtilities.getPrefString(activity, "EMAIL").equals("0")) {
			emailField.setText(AppUtilities.getPrefString(activity, "EMAIL"));
		}
		if (!AppUtilities.getPrefString(activity, "COUNTRY").equals("0")) {
			countryField.setText(AppUtilities.getPrefString(activity, "COUNTRY"));
		}
	}

	/**
	 * Used after a Google connection with nothing pending; the status is written as stored,
	 * without the no-status mapping populateFields applies.
	 */
	public final void restoreProfileViews() {
		nameField.setText(displayName);

		pictureName.setText(displayName);
		headerName.setText(displayName);
		nameField.setVisibility(View.VISIBLE);
		pictureMobile.setText(AppUtilities.getPrefString(getBaseContext(), "userId"));
		statusText.setText(AppUtilities.getPrefString(getBaseContext(), "userStatus"));
		nameField.setVisibility(View.VISIBLE);
	}

	/**
	 * Decides whether anything differs from the stored preferences before leaving; any change, or
	 * a picked picture, brings up a save-or-leave dialog, otherwise the screen closes normally.
	 */
	@Override
	public void onBackPressed() {
		if (isBackAllowed) {
			String jobValue = jobField.getText().toString();
			String jobCachedValue = AppUtilities.getPrefString(activity, "JOBTITLE");
			isBackAllowed = false;
			boolean nameChange = nameField.getText().toString().equals(AppUtilities.getPrefString(activity, "userName")) == false;
			// Same rule as saveProfile: the no-status text matches a stored "0" or "" and does not
			// count as a change.
			boolean statusChange = statusText.getText().toString().equals(AppUtilities.getPrefString(activity, "userStatus")) == false
					&& !(statusText.getText().toString().equals(getResources().getString(R.string.nostatus)) && (AppUtilities.getPrefString(activity, "userStatus").equals("0") || AppUtilities.getPrefString(activity, "userStatus").equals("")));
			// A stored "0" counts as empty: JOBTITLE "0" with an empty field is no change, but
			// "Dev" is; otherwise the field must equal the stored text. The fields below follow
			// the same rule.
			boolean jobChange = AppUtilities.getPrefString(activity, "JOBTITLE").equals("0") == false ? !jobField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "JOBTITLE")) : !jobField.getText().toString().equals("");
			boolean companyChange = AppUtilities.getPrefString(activity, "COMPANY").equals("0") == false ? companyField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "COMPANY")) == false : !companyField.getText().toString().equals("");
			boolean emailChange = AppUtilities.getPrefString(activity, "EMAIL").equals("0") == false ? emailField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "EMAIL")) == false : !emailField.getText().toString().equals("");
			boolean websiteChange = AppUtilities.getPrefString(activity, "WEBSITE").equals("0") == false ? websiteField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "WEBSITE")) == false : !websiteField.getText().toString().equals("");
			boolean streetChange = AppUtilities.getPrefString(activity, "STREET").equals("0") == false ? streetField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "STREET")) == false : !streetField.getText().toString().equals("");
			boolean countryChange = AppUtilities.getPrefString(activity, "COUNTRY").equals("0") == false ? countryField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "COUNTRY")) == false : !countryField.getText().toString().equals("");
			boolean zipcodeChange = AppUtilities.getPrefString(activity, "ZIPCODE").equals("0") == false ? zipcodeField.getText().toString()
					.equals(AppUtilities.getPrefString(activity, "ZIPCODE")) == false : !zipcodeField.getText().toString().equals("");
			// Gender 3 against a stored "0" counts as unchanged; otherwise the value's decimal
			// string must equal the GENDER preference.
			boolean genderChange = false;
			if (gender == 3 && AppUtilities.getPrefString(activity, "GENDER").equals("0") == true) {
				genderChange = false;
			} else {
				genderChange = new StringBuilder(String.valueOf(gender)).toString().equals(AppUtilities.getPrefString(activity, "GENDER")) == false;
			}
			if (nameChange || statusChange || jobChange || companyChange || emailChange || websiteChange || streetChange || countryChange || zipcodeChange || genderChange || pickedBitmap != null
					|| imageUri != null) {

				exitDialog = new Dialog(activity, R.style.ThemeDialogCustom);

				LayoutInflater inflater = activity.getLayoutInflater();
				View v1 = inflater.inflate(R.layout.custom_dialog_with_title, null);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(v1);
				TextView title = (TextView) v1.findViewById(R.id.dialogTitle);
				TextView content = (TextView) v1.findViewById(R.id.dialogText);
				TextView yesView = (TextView) v1.findViewById(R.id.yes);
				TextView noView = (TextView) v1.findViewById(R.id.no);

				yesView.setText(getResources().getString(R.string.save));
				// A failure to read or set the Back label is swallowed, and the button keeps its
				// layout text.
				try {
					noView.setText(getResources().getString(R.string.Back));
				} catch (Exception e) {

				}

				// The dialog's Back and Save actions are in listener classes that take this
				// activity.
				noView.setOnClickListener(new CloseAndFinishClickListener(this));

				yesView.setOnClickListener(new RetryClickListener(this));
				title.setText(getResources().getString(R.string.title_saved_data));
				content.setText(getResources().getString(R.string.text_saved_data));
				exitDialog.show();

			}

			else {
				super.onBackPressed();
			}
			// Back to true once the dialog is shown or the screen is finishing, so the guard only
			// holds while this method runs.
			isBackAllowed = true;
		}

	}

	/**
	 * Only a connected client is cleared and reconnected; the progress dialog is dismissed in
	 * every case.
	 */
	public final void resetGooglePlusSession() {
		if (plusClient.isConnected()) {
			plusClient.clearDefaultAccount();
			plusClient.disconnect();
			plusClient.connect();
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the progress dialog and connects if needed; missing Play services show dialog 11, and
	 * otherwise a stored connection failure starts its resolution with request 11, after which
	 * onActivityResult reconnects.
	 */
	public final void signInWithGooglePlus() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (progressDialog != null) {
				progressDialog.show();
			}

			if (!plusClient.isConnected()) {
				plusClient.connect();
			}
			int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			if (available != ConnectionResult.SUCCESS) {
				showDialog(11);
			} else {
				try {
					if (connectionResult != null) {
						connectionResult.startResolutionForResult(activity, 11);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, getResources().getString(R.string.FailedGoogleplus), Toast.LENGTH_SHORT).show();
				}

			}

		} else {
			showNoInternetScreen();
		}
	}

	/**
	 * Creates and activates a session when none exists, opening it with read permissions if a
	 * cached token was loaded; a session neither opened nor closed is opened for read, anything
	 * else goes through openActiveSession with the login UI allowed.
	 */
	public final void signInWithFacebook() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			progressDialog.show();
			Session session = Session.getActiveSession();
			if (session == null) {
				session = new Session(activity);
				Session.setActiveSession(session);
				if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
					session.openForRead(new OpenRequest(activity).setPermissions(Arrays.asList("user_birthday", "email", "user_location", "user_hometown", "user_about_me")).setCallback(
							facebookCallback));
				}
			}
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new OpenRequest(activity).setCallback(facebookCallback));
			} else {
				Session.openActiveSession(activity, true, facebookCallback);
			}

		} else {
			showNoInternetScreen();
		}
	}

	/**
	 * Receives Facebook session state changes; its handling lives in FacebookSessionCallback,
	 * which takes this activity.
	 */
	Session.StatusCallback facebookCallback = new FacebookSessionCallback(this);

	/**
	 * With a stored access token the profile is fetched by TwitterProfileTask; without one
	 * authorize() starts the login, and twitterCallback receives its outcome.
	 */
	public final void signInWithTwitter() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			twitterAuth = new TwitterAuthenticator(activity, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			twitterAuth.setAuthCallback(twitterCallback);
			if (twitterAuth.hasAccessToken()) {
				if (Build.VERSION.SDK_INT >= 11) {
					twitterLoginTask = new TwitterProfileTask(this);
					twitterLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
				} else {

					twitterLoginTask = new TwitterProfileTask(this);
					twitterLoginTask.execute();
				}

			} else {
				twitterAuth.authorize();
			}
		} else {
			showNoInternetScreen();
		}

	}

	/**
	 * Passed to every TwitterAuthenticator created in signInWithTwitter.
	 */
	private final TwitterAuthCallback twitterCallback = new TwitterCallbackListener(this);
	TwitterProfileTask twitterLoginTask;

	/**
	 * The null check keeps the start from running before onCreate has set activity.
	 */
	private void showNoInternetScreen() {
		if (activity != null) {
			startActivity(new Intent(activity, NoInternetActivity.class));
		}
	}

	/**
	 * Dismissed before destruction so the dialog window does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Builds a fresh chooser dialog on each call with six options; each option's action is in its
	 * own listener class that takes this activity.
	 */
	public final void showPhotoChooser() {
		photoChooserDialog = new Dialog(activity, R.style.ThemeDialogCustom);

		LayoutInflater inflater = activity.getLayoutInflater();
		View v1 = inflater.inflate(R.layout.profile_pic_chooser_dialog, null);
		photoChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoChooserDialog.setContentView(v1);
		TextView gallery = (TextView) v1.findViewById(R.id.Gallery);
		TextView camera = (TextView) v1.findViewById(R.id.Camera);
		TextView fbLabel = (TextView) v1.findViewById(R.id.Facebook);
		TextView twitter = (TextView) v1.findViewById(R.id.Twitter);
		TextView gplusLabel = (TextView) v1.findViewById(R.id.GooglePlus);
		TextView clearPhoto = (TextView) v1.findViewById(R.id.clearImage);

		gallery.setTypeface(FontLoader.getSemiboldFont(activity));
		camera.setTypeface(FontLoader.getSemiboldFont(activity));
		clearPhoto.setTypeface(FontLoader.getSemiboldFont(activity));

		gallery.setOnClickListener(new CloseDialogClickListener(this));

		camera.setOnClickListener(new CaptureImageClickListener(this));
		fbLabel.setOnClickListener(new StatusOkClickListener(this));
		twitter.setOnClickListener(new SocialLoginClickListener(this));

		gplusLabel.setOnClickListener(new DismissAndRetryClickListener(this));

		clearPhoto.setOnClickListener(new ConfirmActionClickListener(this));

		photoChooserDialog.show();
	}

	final void pickImageFromGallery() {

		Intent gallery = new Intent();
		gallery.setType("image/*");
		gallery.setAction(Intent.ACTION_PICK);
		gallery.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivityForResult(Intent.createChooser(gallery, getResources().getString(R.string.image_string)), 201);
	}

	/**
	 * Shows the placeholder and drops the picked picture, so Save does not upload it again.
	 */
	public final void clearProfilePhoto() {
		imageUri = null;
		pickedBitmap = null;
		profileUserImage.setImageResource(R.drawable.no_profile_image);
		profileHeader.setVisibility(View.VISIBLE);
		pictureLayout.setVisibility(View.GONE);
		hasProfilePicture = false;
	}

}
