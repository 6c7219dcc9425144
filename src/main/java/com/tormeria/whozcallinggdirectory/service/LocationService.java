/*
 * Background service that shows the caller-ID overlay and speaks caller details. onCreate starts
 * text-to-speech. When AppUtilities.legacyPackageName is not installed, it also registers
 * LocationActionReceiver for the broadcasts that MyCallReceiver and this class send. showPopup
 * inflates the overlay, adds it to the window manager and starts a CallerInfoTask lookup, while
 * removePopup takes the overlay down. The visible flag, set by showPopup and cleared by
 * removePopup, gates both speech and the speak broadcasts.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.Locale;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LocationService extends Service implements OnInitListener{
	/**
	 * Static so other code can reach the running lookup; each showPopup with a non-empty number
	 * replaces it.
	 */
	public static CallerInfoTask lookupTask;
	static LocationService instance;

	public View popupView;
	WindowManager windowManager;
	TextToSpeech tts;
	TextView nameView, numberView, countryView, searchingView;
	DatabaseHelper contactDb;
	ImageView photoView;
	private ImageView circleView;
	private ImageView closeView;
	private int ttsLanguageResult = TextToSpeech.SUCCESS;

	boolean visible = false;
	int mode = 0;
	public String text1 = "";
	public String text2 = "";
	public String text3 = "";
	public String text4 = "";
	public String text5 = "";
	public String text6 = "";
	public String text7 = "";
	public String text8 = "";
	public String text9 = "";
	public String text10 = "";
	public String text11 = "";
	public String text12 = "";
	public String text13 = "";
	// The caller's details as the local lookup and CallerInfoTask find them; InsertDatabaseRunnable writes them to
	// the history and tbl_caller_id when the call ends.
	String searchNumber = "", code = "";
	String callerName = "", callerNumber = "", callerLocation = "", imageUrl = "", thumbUrl = "";
	String isChat = "", chatStatus = "", xmppServer = "", userName = "", appId = "";

	/**
	 * Registered only from onCreate and only when the legacy package is absent. receiverRegistered
	 * lets onDestroy unregister just when registration happened, because unregistering a receiver
	 * that was never registered throws.
	 */
	private BroadcastReceiver actionReceiver = new LocationActionReceiver(this);
	private boolean receiverRegistered = false;
	static String locationField = "LOC_FIELD";
	long timestamp = 0L;

	/**
	 * visible is cleared first, so speech stops even if removeView fails. The references are
	 * dropped only after a successful removal, so a later call then does nothing.
	 */
	public final void removePopup() {
		visible = false;
		if (windowManager != null && popupView != null) {
			try {
				windowManager.removeView(popupView);
				windowManager = null;
				popupView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

			@Override
			public void onCreate () {
	
				super.onCreate();
	
				instance = this;
				// The service is its own OnInitListener. The engine starts asynchronously, so
				// onInit sets the language again once it is ready.
				tts = new TextToSpeech(this, this);
				tts.setLanguage(Locale.US);
				tts.setSpeechRate(0.7f);
	
	
				if(!AppUtilities.isPackageInstalled (this, AppUtilities.legacyPackageName)){
					IntentFilter filter = new IntentFilter ();
					filter.addAction ("action_speak");
					filter.addAction ("show_pop_up");
					filter.addAction ("pop_up_close");
					filter.addAction ("INSERT_DATABASE");
	
					filter.addAction ("STOP_SPEAK");
					// From TIRAMISU the export flag can be given, and RECEIVER_NOT_EXPORTED keeps
					// these actions to broadcasts sent from within this app.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
					} else {
						registerReceiver(actionReceiver, filter);
					}
					receiverRegistered = true;
				}
			}

	@Override
	public void onStart (Intent intent, int startid) {
	}

	@Override
	public IBinder onBind (Intent arg0) {
		return null;
	}

	public void onDestroy () {
		super.onDestroy();
		Log.v("STOP_SERVICE", "DONE");
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
		if(receiverRegistered) {
			unregisterReceiver(actionReceiver);
			receiverRegistered = false;
		}
	}// onDestroy

	@Override
	public void onInit(int status) {
		if(status == TextToSpeech.SUCCESS){
			ttsLanguageResult = tts.setLanguage(Locale.US);

			if(ttsLanguageResult == TextToSpeech.LANG_MISSING_DATA
					|| ttsLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED){
				@SuppressWarnings("unused")
				String var="";
			}
		}
		else{
			Log.e("TTS", "Initilization Failed");
		}

	}

	// speaks the text only while the popup is shown and the ringer is in normal mode
	static void speak(LocationService service, String text) {
		if (service.visible) {
			AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
			// Silent and vibrate modes suppress speech. QUEUE_ADD queues the text behind anything
			// already speaking rather than cutting it off.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				service.tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
		}
	}

	/**
	 * Builds a new overlay on each call and replaces popupView and windowManager, which
	 * removePopup relies on. MyCallReceiver therefore broadcasts pop_up_close before each
	 * show_pop_up.
	 */
	public final void showPopup(String number, String simCountryISO){
		try
		{
			visible = true;
		}
		catch(Exception e)
		{
			
		}
		LayoutInflater inflator = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflator.inflate(R.layout.activity_caller_id, null);
		popupView.setFocusable(true);
		contactDb = DatabaseHelper.getInstance();
		photoView = (ImageView)popupView.findViewById(R.id.imageview);
		circleView = (ImageView)popupView.findViewById(R.id.white_circle);
		nameView = (TextView)popupView.findViewById(R.id.name);
		numberView = (TextView)popupView.findViewById(R.id.number);
		numberView.setText(number);
		countryView = (TextView)popupView.findViewById(R.id.country);
		searchingView = (TextView)popupView.findViewById(R.id.Searching);
		closeView=(ImageView)popupView.findViewById(R.id.closeimage);
		closeView.setOnClickListener(new CloseClickListener(this));

		nameView.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/OpenSans-Semibold.ttf"));
		numberView.setTypeface(FontLoader.getRegularFont(getBaseContext()));
		countryView.setTypeface(FontLoader.getRegularFont(getBaseContext()));
		searchingView.setTypeface(FontLoader.getRegularFont(getBaseContext()));


		// The photo and its circle frame show only when Show_image is exactly "1"; any other value
		// hides both.
		if(!AppUtilities.getPrefString(this, "Show_image").equals("1")){
			photoView.setVisibility(View.GONE);
			circleView.setVisibility(View.GONE);
		}else{
			photoView.setVisibility(View.VISIBLE);
			circleView.setVisibility(View.VISIBLE);
		}
		// An empty number leaves the views inflated but starts no lookup and adds no window, while
		// visible is already true.
		if(!number.equals(""))
		{
			// The thread-pool executor lets the lookup run alongside other AsyncTasks, which
			// otherwise run one at a time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				lookupTask = new CallerInfoTask(this, number, this, simCountryISO);
				lookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else {
				lookupTask = new CallerInfoTask(this, number, this, simCountryISO);
				lookupTask.execute();
			}

			// TYPE_PHONE draws over other apps. FLAG_NOT_FOCUSABLE leaves key input to the app
			// underneath while the overlay still gets touches for dragging.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, 
					WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.TYPE_PHONE, 
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
					PixelFormat.TRANSLUCENT);

			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			
			params.x = 0;
			params.y = 0; 
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.addView(popupView, params);

			try {
				popupView.setOnTouchListener(new DragTouchListener(this,params));
			}catch (Exception e) {
			}
		}
	}

	/**
	 * Sends the text as an action_speak broadcast, with the string under TEXT inside a DATA
	 * bundle. Nothing is sent once the popup is hidden.
	 */
	static void broadcastSpeak(LocationService service, String text) {
		if (service.visible) {
			Bundle bundle = new Bundle();
			bundle.putString("TEXT", text);
			Intent intent = new Intent("action_speak");
			intent.putExtra("DATA", bundle);
			service.getBaseContext().sendBroadcast(intent);
		}
	}

	static void broadcastSearching(LocationService service) {
		if (service.visible) {
			Bundle bundle = new Bundle();
			bundle.putString("TEXT", "searching");
			Intent intent = new Intent("action_speak");
			intent.putExtra("DATA", bundle);
			service.getApplicationContext().sendBroadcast(intent);
		}
	}
}
