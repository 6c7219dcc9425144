/*
 * Shows one conversation with one contact. It loads stored messages from the local database a page
 * at a time, adds sent and received messages as typed list rows, and pushes outgoing text,
 * location and file stanzas through Xmpp_service. Three pieces of state move together: messages
 * (the rows the adapter draws), messageIndexMap (packet id to index in messages) and messageIndex
 * (the next index to record). Each append records one map entry, and each prepend or removal
 * rebuilds the map from scratch. Broadcasts whose actions end in contactId drive status, progress
 * and playback updates, and each handler finds its row through messageIndexMap. Every send writes
 * a tbl_chat row and updates or creates the conversation row before the stanza goes out.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.RowType;
import com.tormeria.whozcallinggdirectory.chat.MessageObject.MessageState;
import com.tormeria.whozcallinggdirectory.chat.MessageObject.MessageType;
import com.tormeria.whozcallinggdirectory.chat.gallery.ImagePickerActivity;
import com.tormeria.whozcallinggdirectory.conversation.ForwardActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.emoji.EmojiMap;
import com.tormeria.whozcallinggdirectory.emoji.EmojiPagerAdapter;
import com.tormeria.whozcallinggdirectory.emoji.OnEmojiSelectedListener;
import com.tormeria.whozcallinggdirectory.gallery.GalleryPagerActivity;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.service.MessageReceiver;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.ImageLoaderManager;
import com.tormeria.whozcallinggdirectory.views.ChatEditText;
import com.tormeria.whozcallinggdirectory.widget.WidgetProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity is its own listener for list scrolls, item clicks, emoji picks and sticky-header
 * events, and onCreate registers it for each. Most other behavior is handed to small helper
 * objects built with this activity. Those helpers call back into the package-private methods and
 * static helpers below.
 */
@SuppressLint("NewApi")
public class ChatActivity extends SherlockActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnEmojiSelectedListener, 
															  StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
	/**
	 * Read elsewhere through isVisible(). onCreate sets it to false.
	 */
	static boolean visible = false;
	private View emoticonsView;
	LinearLayout emoticonsFooter;
	PopupWindow emoticonsPopup;
	/**
	 * Height in pixels of the emoji popup and its footer. onCreate starts it from the
	 * keyboard_height dimension. updateKeyboardHeight replaces it when a measurement above 100
	 * pixels arrives.
	 */
	int keyboardHeight;
	LinearLayout listParent;
	/**
	 * onBackPressed hides the soft keyboard only when this is true.
	 */
	boolean keyboardShown;
	ImageButton sendButton;
	ImageView emoButton;
	ChatEditText inputField;
	private ImageButton audioSendButton;
	View recordPanel;
	TextView recordingTimeText;
	ShimmerTextView recordingSlideText;
	StickyListHeadersListView listView;
	/**
	 * Non-null while messages are being selected. While it is set, onItemClick toggles selection
	 * instead of opening media. updateActionMode starts it on the first selection and finishes it
	 * when the selection becomes empty.
	 */
	ActionMode actionMode;
	ChatBaseAdapter adapter;
	private ImageView menuProfileImage;
	/**
	 * Next index to record in messageIndexMap for an appended row. loadMoreMessages and
	 * deleteMessages reset it to messages.size() when they rebuild the map.
	 */
	int messageIndex;
	private DisplayImageOptions imageOptions;
	private String fromNotification;
	Button loadMoreButton;
	public String contactAppId,contactMo,contactLocation;
	public ViewPager emoticonsPager;
	public PageIndicator emoticonsIndicator;
	Shimmer shimmer;
	/**
	 * Rows the adapter draws, oldest first. The positions in this list are the values
	 * messageIndexMap stores.
	 */
	List<ChatRow> messages;
	/**
	 * Maps a message's packet id, held in each MessageObject's contactPhone field, to its index in
	 * messages. Every broadcast handler uses it to find the row to change. An id missing from the
	 * map makes get return null, and the unboxing then throws.
	 */
	public HashMap<String, Integer> messageIndexMap;
	/**
	 * Items handed over in the intent extras when ForwardActivity opened this screen.
	 */
	ArrayList<MessageObject> forwardItems;
	/**
	 * Written into every chat and conversation row this screen stores. onCreate chooses it from
	 * isDeviceChat.
	 */
	String deviceType;
	DatabaseHelper database;
	ImageLoaderManager imageLoader;
	/**
	 * Paging state for loadMoreMessages. pendingCount is how many older rows are still unread.
	 * pageSize is how many rows one tap reads. loadPageIndex counts the pages requested.
	 * totalCount is the row count the query offset is computed from.
	 */
	int pendingCount = 0;
	int pageSize = 20;
	int loadPageIndex = 0;
	int totalCount = 0;
	/**
	 * Time of the last "composing" state sent. sendTypingState sends again only once this is more
	 * than 5000 ms old. sendText sets it to 0, so the first keystroke after a send reports typing
	 * at once.
	 */
	private long lastTypingTime = 0;
	/**
	 * File the camera app is asked to write, set in onOptionsItemSelected. onActivityResult
	 * request code 2 goes ahead only when this is set.
	 */
	Uri cameraImageUri = null;
	String contactStatus = "UserStatus";
	int lastSelectedIndex = 0;
	boolean isRecording = false;
	/**
	 * Null marks a freshly opened recording panel. updateRecordingTime writes the timer only while
	 * this is null, and toggleRecordPanel sets it back to null when the panel opens.
	 */
	String lastDurationText = null;
	private boolean alphaEnabled = true;
	/**
	 * Set by onCreate and cleared by onResume, so MessageLoadTask runs only on the first resume
	 * after creation.
	 */
	boolean needsReload = false;
	boolean pendingFlag = false;
	boolean shouldAutoScroll = false;
	boolean isTyping = false;
	int themeRes = R.style.Theme_Sherlock;
	private boolean isDeviceChat = true;
	String contactId = "";
	String contactName = "Name";
	String thumbUrl = "";
	boolean isRecording_ = false;
	/**
	 * Receives the per-contact broadcasts that registerChatReceiver subscribes to.
	 */
	BroadcastReceiver chatReceiver = new ChatReceiver(this);
	/**
	 * Delay before typingStopper runs. sendTypingState posts it on handler each time it is called
	 * with a non-empty field.
	 */
	long typingDelayMs = 3000;
	long lastTypingSentTime = 0;
	Handler handler = new Handler();
	boolean typingSent = false;
	private Runnable typingStopper = new ChatStatePausedRunnable(this);
	/**
	 * Last state passed to onScrollStateChanged.
	 */
	int scrollState = 0;

	/**
	 * Lets helper callbacks drop a finished action mode, so updateActionMode starts a new one on
	 * the next selection.
	 */
	static void clearActionMode(ChatActivity activity) {
		activity.actionMode = null;
	}

	/**
	 * Last value nextPacketId handed out, in milliseconds. Only that synchronized method reads or
	 * writes it, so two threads cannot receive the same value.
	 */
	private static long lastPacketTime = 0;

	/**
	 * Ids come from the wall clock but always move upward. With lastPacketTime at 5000, two calls
	 * in millisecond 5000 use 5001 and 5002. A clock set back to 4000 still yields 5003.
	 */
	static synchronized String nextPacketId() {
		long now = System.currentTimeMillis();
		if (now <= lastPacketTime) {
			now = lastPacketTime + 1;
		}
		lastPacketTime = now;
		return "" + Math.abs((int) now);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Stores this contact's id as the value of KEY_LAST_ID_ (savePref takes the value before
		// the key). onBackPressed and onNewIntent overwrite it with their own marker strings.
		AppUtilities.savePref(getApplicationContext(), contactId, "KEY_LAST_ID_");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Visible from here until markHidden in onPause.
		ApplicationContext.markVisible();
		
		// True only after onCreate, so the full message load runs once per creation and not on
		// every return to this screen.
		if (needsReload) {
			needsReload = false;
			
			// Before API 11 only execute() exists. From API 11 on, executeOnExecutor with
			// THREAD_POOL_EXECUTOR runs the task on the thread pool instead of the serial queue
			// that execute() uses there.
			if (Build.VERSION.SDK_INT < 11) {
				 new MessageLoadTask(this).execute();
			}
			else {
				 new MessageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		// Written again on each resume, since onBackPressed and onNewIntent replace it with marker
		// strings.
		AppUtilities.savePref(getApplicationContext(), contactId, "KEY_LAST_ID_");

		// The service is started on each resume. The receiver is then registered afresh for
		// contactId; onDestroy, onBackPressed and onNewIntent remove it.
		startService(new Intent(this, Xmpp_service.class));
		registerChatReceiver();

		// Marks this contact's messages read each time the conversation comes to the front.
		if (Build.VERSION.SDK_INT < 11) {
			new MarkMessagesReadTask(contactId).execute();
	   	}
		else {
			new MarkMessagesReadTask(contactId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// Sends ACTION_RESTART_SERVICE to the home-screen widget provider.
		Intent in = new Intent(this, WidgetProvider.class);
		in.setAction("ACTION_RESTART_SERVICE");
		sendBroadcast(in);

		// Refreshes the action-bar avatar. A profile row for the bare user name wins; without one,
		// the conversation row's conversation_image_url is used. Any exception is printed and
		// skipped, so the rest of onResume still runs.
		try {
			Cursor cursor = database.getProfileByUsername(StringUtils.parseName(contactId));

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					thumbUrl = cursor.getString(cursor.getColumnIndex("THUMBURL"));
					imageLoader.getImageLoader().displayImage(thumbUrl, menuProfileImage, imageOptions);
				}
			} else {
				Cursor conversationCursor = database.searchConversationsById(contactId);
				if (conversationCursor.moveToNext()) {
					thumbUrl = conversationCursor.getString(conversationCursor.getColumnIndex("conversation_image_url"));
					imageLoader.getImageLoader().displayImage(thumbUrl, menuProfileImage, imageOptions);
				}
				conversationCursor.close();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cancels the notification posted under id 333369 and empties MessageReceiver's pending
		// list now that the conversation is on screen.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(333369);
		if (MessageReceiver.pendingNotifications != null) {
			MessageReceiver.pendingNotifications.clear();
		}

		// Restores the draft that onBackPressed saved under KEY_DIALOG_TEXT plus contactId, with
		// leading and trailing spaces removed.
		inputField.setText(AppUtilities.getPrefString(getApplicationContext(),
				"KEY_DIALOG_TEXT" + contactId).trim());

		try {
			// Posted so the title update runs after the current pass through the main looper.
			new Handler().post(new ChatTitleUpdater(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // While the emoji popup is open, any key press (Back included) only closes it. super is
	    // skipped, so the key gets no default handling.
	    if (emoticonsPopup.isShowing()) {
	    	emoticonsPopup.dismiss() ;
	    	return false;
	    }
		else {         
	    	return super.onKeyDown(keyCode, event);
	    }
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		Log.d("onPause()", "onPause") ;
		
		ApplicationContext.markHidden();
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered with an empty filter just before it is removed.
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this pairing keeps the call from failing when no registration is active.
		registerReceiver(chatReceiver, new IntentFilter());
		unregisterReceiver(chatReceiver);
		super.onDestroy();
		
		// Stops any recording playback that is still running when the screen goes away.
		AudioPlaybackManager.instance.stop();
		
		Log.d("onDestroy()", "onDestroy") ;
	}

	
	/**
	 * Every action ends with contactId, so this screen only hears broadcasts about the open
	 * contact. An earlier registration of the receiver is dropped first (the same
	 * register-then-unregister pairing as in onNewIntent), so each broadcast arrives once.
	 */
	final void registerChatReceiver() {
		registerReceiver(chatReceiver, new IntentFilter());
		unregisterReceiver(chatReceiver);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DISPLAY_CHAT_" + contactId);
		filter.addAction("DISPLAY_SERVER_DELIVERED_" + contactId);
		filter.addAction("DISPLAY_CHAT_OFF_" + contactId);
		filter.addAction("DISPLAY_DELIVERED_" + contactId);
		filter.addAction("DISPLAY_READ_" + contactId);
		filter.addAction("DISPLAY_NEVER_SENT_" + contactId);
		filter.addAction("ACTION_RECORD_PROGRESS_" + contactId);
		filter.addAction("ACTION_RECORD_SEND_DISPLAY_" + contactId);
		filter.addAction("ACTION_RECORD_RECEIVED_DISPLAY_" + contactId);
		filter.addAction("ACTION_RECORD_UPDATE_SEEK_BAR_" + contactId);
		filter.addAction("ACTION_RECORD_RESET_" + contactId);
		filter.addAction("ACTION_NOTIFY_CHAT_ADAPTER_" + contactId);
		filter.addAction("ACTION_FILE_UPDATE_PROGRESSBAR_" + contactId);
		filter.addAction("ACTION_FILE_UPLOAD_FINISHED_" + contactId);
		filter.addAction("ACTION_FILE_UPLOAD_FAILED_" + contactId);
		filter.addAction("ACTION_FILE_DOWNLOAD_FINISHED_" + contactId);
		filter.addAction("ACTION_FILE_DOWNLOAD_FAILED_" + contactId);
		filter.addAction("DISPLAY_FILE_" + contactId);
		filter.addAction("ACTION_LOCATION_RECEIVED_" + contactId);
		filter.addAction("ACTION_SHOW_ACTION_DIALOG_" + contactId);
		filter.addAction("ACTION_SHOW_USER_TYPING_" + contactId);
		filter.addAction("ACTION_SHOW_USER_STOP_TYPING_" + contactId);
		filter.addAction("ACTION_UPDATE_CONTACT_ID" + contactId);

		registerReceiver(chatReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Reset on each creation. isVisible() reports this flag.
		ChatActivity.visible = false;

		// The database helper is a shared instance; the image loader and display options belong to
		// this screen and serve the avatar in the action bar.
		database = DatabaseHelper.getInstance();
		imageLoader = new ImageLoaderManager(getApplicationContext());
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_user_img_rnd).showStubImage(
				R.drawable.default_user_img_rnd).showImageOnFail(R.drawable.default_user_img_rnd)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).cacheInMemory().cacheOnDisc().bitmapConfig(
						Bitmap.Config.ARGB_8888).build();

		// The adapter built below holds this same list, so later changes to messages appear after
		// notifyDataSetChanged.
		messages = new ArrayList<ChatRow>();
		messageIndexMap = new HashMap<String, Integer>();

		this.messageIndex = 0;

		// The launching intent must carry extras. BUNDLE_CONTACT_ID becomes the suffix of every
		// broadcast action and preference key this screen uses.
		Bundle extras = getIntent().getExtras();
		contactId = extras.getString("BUNDLE_CONTACT_ID");
		contactName = extras.getString("BUNDLE_CONTACT_NAME");
		contactStatus = extras.getString("BUNDLE_CONTACT_STATUS");
		contactAppId = extras.getString("BUNDLE_CONTACT_APPID");
		contactMo = extras.getString("BUNDLE_CONTACT_MO");
		contactLocation = extras.getString("BUNDLE_CONTACT_LOCATION");
		

		fromNotification = extras.getString("BUNDLE_FROM_NOTIFICATION");

		// An empty thumbnail extra means the profile table is consulted. A non-empty one is used
		// as given. A missing one leaves thumbUrl at "".
		if (extras.getString("BUNDLE_CONTACT_THUMB_URL") != null) {
			if (extras.getString("BUNDLE_CONTACT_THUMB_URL").equals("")) {
				Cursor cursor = database.getProfileByUsername(StringUtils.parseName(contactId));
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						thumbUrl = cursor
								.getString(cursor.getColumnIndex("THUMBURL"));
					}
				}
				cursor.close();
			} else {
				thumbUrl = extras.getString("BUNDLE_CONTACT_THUMB_URL");
			}
		}

		// A profile row for the bare user name, when present, overrides both the thumbnail and the
		// name shown as the title.
		Cursor cursor = database.getProfileByUsername(StringUtils.parseName(contactId));

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {

				thumbUrl = cursor.getString(cursor.getColumnIndex("THUMBURL"));
				contactName = cursor.getString(cursor.getColumnIndex("NAME"));
			}

		}
		cursor.close();

		// When ForwardActivity opened this screen, the forwarded items are kept, and the thumbnail
		// from the extras replaces the profile one read just above.
		if (extras.getParcelableArrayList(ForwardActivity.KEY_FORWARDS_ITEMS) != null) {
			forwardItems = extras.getParcelableArrayList("BUNDLE_FORWARDS_ITEMS");
			thumbUrl = extras.getString("BUNDLE_CONTACT_THUMB_URL");
		}

		getSupportActionBar().setTitle(contactName);

		getSupportActionBar().setIcon(android.R.color.transparent);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// AvatarSaver is posted to run after onCreate returns.
		new Handler().post(
				
            new AvatarSaver(this)
         );

		listView = (StickyListHeadersListView) findViewById(R.id.list);

		// deviceType is stored with every chat and conversation row written here.
		if (isDeviceChat) {
			deviceType = "AndroiD";
		} else {
			deviceType = "SMS";
		}

		// The adapter is built over messages before any rows exist; rows arrive later from
		// MessageLoadTask, sends and broadcasts.
		adapter = new ChatBaseAdapter(this, messages);

		listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);

		listView.setOnItemLongClickListener(
            new ItemLongClickHandler(this)
        );
		
		// The load-more button becomes the list's header view. While it is attached, list
		// positions sit one ahead of indexes in messages, which is why the click and progress code
		// adds or subtracts one when getHeaderViewsCount() is positive.
		loadMoreButton = (Button) getLayoutInflater().inflate(
                R.layout.load_more_button, null);
		
		loadMoreButton.setOnClickListener(
            new ClickPostHandler(this)
        );
		

		listView.addHeaderView(loadMoreButton);


		listView.setOnHeaderClickListener((StickyListHeadersListView.OnHeaderClickListener) this);
		listView.setOnStickyHeaderOffsetChangedListener((StickyListHeadersListView.OnStickyHeaderOffsetChangedListener) this);
		// Section headers stay pinned while the list scrolls under them.
		// onStickyHeaderOffsetChanged fades the pinned one out.
		listView.setDrawingListUnderStickyHeader(true);
		listView.setAreHeadersSticky(true);

		listView.setAdapter(adapter);
		listView.setOnScrollListener((AbsListView.OnScrollListener) ChatActivity.this);
		// Jumps to the end of the list.
		listView.setSelection(adapter.getCount()-1);


		sendButton = (ImageButton) findViewById(R.id.Frag_sendChat);
		
		sendButton.setOnClickListener(
				
            new SendClickListener(this)
         );
		

		audioSendButton = (ImageButton) findViewById(R.id.chat_audio_send_button);

		recordPanel = (View) findViewById(R.id.record_panel);

		recordingTimeText = (TextView) findViewById(R.id.recording_time_text);
		recordingSlideText = (ShimmerTextView) findViewById(R.id.recording_slide_text);
		
		// The audio button is driven by touch events, not clicks, so ChatTouchListener can tell
		// when a press starts and when it ends.
		audioSendButton.setOnTouchListener(
				
                new ChatTouchListener(this)
         );
		

		listParent = (LinearLayout) findViewById(R.id.list_parent);

		emoticonsFooter = (LinearLayout) findViewById(R.id.footer_for_emoticons);
		emoticonsView = (View) getLayoutInflater().inflate(R.layout.emoticons_popup, null);

		// Initial height for the emoji popup, used until a measured keyboard height replaces it.
		keyboardHeight = (int) getResources().getDimension(
				  R.dimen.keyboard_height);
		
		emoButton = (ImageView) findViewById(R.id.Frag_insertEmo);

		
		emoButton.setOnClickListener(
				
                new EmojiPanelToggle(this)
         );
		

		emoticonsPager = (ViewPager) emoticonsView.findViewById(R.id.emoticons_pager);
		// Keeps one emoji page on each side of the current one alive while paging.
		emoticonsPager.setOffscreenPageLimit(1);

		
		EmojiPagerAdapter emoticonsAdapter = new EmojiPagerAdapter(this,
				  this);
		emoticonsPager.setAdapter(emoticonsAdapter);

		
		emoticonsIndicator = (TabPageIndicator) emoticonsView.findViewById(R.id.emoticons_indicator);
		emoticonsIndicator.setViewPager(emoticonsPager, 0);

		// The popup is non-focusable (the last argument), so the text field keeps focus and the
		// soft keyboard while emoji are picked. It is as tall as the keyboard height.
		emoticonsPopup = new PopupWindow(emoticonsView,LinearLayout.LayoutParams.MATCH_PARENT,keyboardHeight, false);

		ImageView back = (ImageView) emoticonsView.findViewById(R.id.back);
		
		// The popup's back key is wired to BackspaceClickListener.
		back.setOnClickListener(
				
				new BackspaceClickListener(this)
         );
		

		
		// PopupDismissListener runs whenever the emoji popup closes, including through onKeyDown.
		emoticonsPopup.setOnDismissListener(
				
				new PopupDismissListener(this)
         );
		

		
		final View view = listParent;
		
		// Each global layout pass of listParent goes to KeyboardLayoutListener, which is given the
		// view it watches.
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(
				
				new KeyboardLayoutListener(this,view)
				
		);
		
			inputField = (ChatEditText) findViewById(R.id.Frag_ChatField);
			// Tapping the text field goes through SmileyPanelCloseListener.
			inputField.setOnClickListener(
					
					new SmileyPanelCloseListener(this)
			);
		
			updateSendButtons();	// Updates to record or send, based on content

			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// ENTER_IS_SEND defaults to true. It makes the field single-line text and shows a Send
			// action on the keyboard, which EditorActionListener handles.
			if (sharedPrefs.getBoolean("ENTER_IS_SEND", true)) {

				inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
				inputField.setInputType(InputType.TYPE_CLASS_TEXT);
				inputField.setImeActionLabel(getResources().getString(R.string.send),
						InputType.TYPE_NULL);

				inputField.setOnEditorActionListener(new EditorActionListener(this));
			}

			// Each edit goes to InputTextWatcher.
			inputField.addTextChangedListener(new InputTextWatcher(this));

			AppUtilities.savePref(getApplicationContext(), contactId, "KEY_LAST_ID_");

			// Makes the first onResume run the message load.
			needsReload = true;


			// Files shared from another app arrive under KEY_SHARE_ITEM and are sent by
			// FileSendTask off the main thread.
			if (extras.getParcelableArrayList(ForwardActivity.KEY_SHARE_ITEM) != null) {

				ArrayList shareItems = (ArrayList) extras
						.getSerializable(ForwardActivity.KEY_SHARE_ITEM);

				if (Build.VERSION.SDK_INT < 11) {
					new FileSendTask(this, shareItems).execute();
				}
				else {
					new FileSendTask(this, shareItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			}


		}

	/**
	 * Sends every forwarded item inside a single database transaction.
	 */
	static void sendForwardedItems(ChatActivity activity, ArrayList list) {
		// Mode 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL, so the list follows the rows being added.
		activity.listView.setTranscriptMode(2);
		try {
			// The rows that sendText and addFileMessage write are committed together.
			// endTransaction in finally always closes the transaction.
			activity.database.beginTransaction();
			for (int index = 0; index < list.size(); index++) {
				MessageObject item = (MessageObject) list.get(index);
				Log.i(index + " messageType", "" + item.sequence);
				Log.i(index + " Path", item.contactName);
				Log.i(index + " Message", item.body);

				// sequence holds the MessageType ordinal and picks the send path. For file kinds
				// the item's contactName holds the local path, as the log lines above show.
				if (item.sequence == MessageType.TEXT.ordinal()) {
					activity.sendText(item.body);
				} else if (item.sequence == MessageType.IMAGE.ordinal()) {
					activity.addFileMessage(item, item.sequence, "image");
				} else if (item.sequence == MessageType.AUDIO.ordinal()) {
					activity.addFileMessage(item, item.sequence, "audio");
				} else if (item.sequence == MessageType.RECORDER.ordinal()) {
					activity.addFileMessage(item, item.sequence, "recorder");
				} else if (item.sequence == MessageType.VIDEO.ordinal()) {
					activity.addFileMessage(item, item.sequence, "video");
				} else if (item.sequence == MessageType.LOCATION.ordinal()) {
					// Location bodies are split on "%%" and need at least four parts; shorter ones
					// are skipped. The parts go to sendLocation in the order sendLocation itself
					// joins them.
					String[] split = item.getBody().trim().split("%%");
					if (split.length > 3) {
						activity.sendLocation(split[0], split[1], split[2], split[3]);
					}
				}
			}
			// An SQLException skips this line, so the transaction ends unmarked and its writes are
			// rolled back.
			activity.database.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			activity.database.endTransaction();
		}
		// The adapter is notified once, after all items are added.
		activity.adapter.notifyDataSetChanged();
	}

	final void addFileMessage(final MessageObject file, final int messageType,
			final String chatType) {

		// The id is the low 32 bits of the clock in milliseconds, made positive. It repeats about
		// every 49.7 days. A send in the same millisecond as the previous one takes the next free
		// millisecond. sendLocation and sendText build ids the same way.
		final String packetId = nextPacketId();

		final long time = System.currentTimeMillis();

		// For a file item the local path travels in contactName.
		final String path = file.getContactName();

		// Recorder rows start as FILE_PAUSED. Other kinds start as FILE_COMPLETED.
		int status = FileStatus.FILE_COMPLETED.ordinal();
		if (chatType.equals("recorder")) {
			status = FileStatus.FILE_PAUSED.ordinal();
		}

		File fileObject = new File(path);

		// The code below reads the local path back through getContactName(), the packet id through
		// contactPhone and the stanza's recipient through messageId. The file's byte length fills
		// the int slot, so files past Integer.MAX_VALUE bytes wrap.
		final MessageObject messageObject_recording = new MessageObject(
				contactId,
                contactName,
                chatType,   // message
                file.getContactName(),
                AppUtilities.formatDateTime(System.currentTimeMillis()),
                file.contactJid,
                packetId,
                status,
                MessageState.NOT_SENT.ordinal(),
                file.messageType,
                (int) fileObject.length(),
                file.createdTime,
                file.distance,
                file.flags,
                messageType,
                file.getAttachmentPath()  // XML Packet
        );
		
		// rowType and the conversation preview follow chatType. Any other chatType adds no list
		// row, leaves rowType empty and uses an empty preview.
		String rowType = "";
		String messageTextFinal;
		if ("image".equals(chatType)) {
			messages.add(new ImageRowItem(messageObject_recording));
			rowType = RowType.RIGHT_CHAT_IMAGE.toString();
			messageTextFinal = getString(R.string.image_sent);
		} else if ("audio".equals(chatType)) {
			messages.add(new RightAudioChatItem(messageObject_recording));
			rowType = RowType.RIGHT_CHAT_AUDIO.toString();
			messageTextFinal = getString(R.string.audio_sent);
		} else if ("video".equals(chatType)) {
			messages.add(new VideoChatRow(messageObject_recording));
			rowType = RowType.RIGHT_CHAT_VIDEO.toString();
			messageTextFinal = getString(R.string.video_sent);
		} else if ("recorder".equals(chatType)) {
			messages.add(new RecordRowItem(messageObject_recording));
			rowType = RowType.RIGHT_CHAT_RECORD.toString();
			messageTextFinal = getString(R.string.recording_sent);
		} else {
			messageTextFinal = "";
		}

		// The packet id is recorded against the index the new row takes. updateMessageStates and
		// the progress handlers look rows up by this id.
		messageIndexMap.put(packetId, Integer.valueOf(this.messageIndex));
		messageIndex++;

		String fileName = fileObject.getName();
		String fileSize = String.valueOf(fileObject.length());

		// The stanza's packet id is the same id the row and tbl_chat record carry, so later status
		// broadcasts about it land on this row.
		Message message = new Message(messageObject_recording.messageId, Message.Type.chat);
		message.setBody("file");
		message.setPacketID(messageObject_recording.contactPhone);

		// The file extension carries the sender details, then the file's kind, name, size, link,
		// duration and thumbnail.
		MessageExtension fileEx = new MessageExtension(MessageExtension.namespaceFIle);
		fileEx.setDevice_name("AndroiD");
		fileEx.setUser_name(AppConstants.tempKey);
		fileEx.setAppId("1");
		fileEx.setProfileName(AppUtilities.getPrefString(getApplicationContext(),
				"userName"));

		fileEx.setFile_type(chatType);
		File file2 = new File(messageObject_recording.getContactName());


		// Recorder files are named after the packet id plus ".mp3". Other kinds keep the name of
		// the local file.
		if (chatType.equals("recorder")) {
			fileEx.setFile_name(messageObject_recording.contactPhone+".mp3");
		} else {
			fileEx.setFile_name(file2.getName());
		}

		fileEx.setFile_size(""+file2.length());
		// The file link comes from contactJid and the duration from createdTime, as carried on the
		// source item.
		fileEx.setFile_link(messageObject_recording.getContactJid());
		fileEx.setFile_duration(""+messageObject_recording.getCreatedTime());
		// "0" means no thumbnail. For images and video, the bitmap saved in internal storage under
		// the source item's contactPhone is re-encoded as JPEG at quality 90 and then Base64. A
		// copy is saved under the new packet id so the new row has its own thumbnail.
		String thumb = "0";
		if (chatType.equals("image") || chatType.equals("video")) {

			Bitmap bit = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), file.contactPhone);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bit.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			byte[] imageData = baos.toByteArray();
			thumb = Base64.encodeToString(imageData, Base64.DEFAULT);

			ChatImageLoader.saveBitmapToInternalStorage(getApplicationContext(), bit, packetId);
		}
		fileEx.setFile_thumb(thumb);


		message.addExtension(fileEx);


		// The row stores the serialized stanza. The fixed "0.0" values fill the two coordinate
		// columns that sendLocation uses.
		database.insertChatMessage(contactId, contactName, deviceType,
				packetId, Type.sent.ordinal(), rowType,
				chatType,
				MessageState.NOT_SENT.ordinal(),
				fileName, fileSize, file.contactJid,
				path, ""
						+ file.createdTime, status, 0.0 + "", 0.0 + "",
						message.toXML(), time + "", time + "");

		// Columns 0, 5 and 14 of an existing conversation row are kept. A new row gets contactId
		// in the slot column 5 would supply, and an empty last field.
		Cursor cursor = database.findConversation(contactId);


		if (cursor.moveToNext()) {

			database.updateConversation(cursor.getLong(0),
					contactId, contactName, deviceType,
					thumbUrl,
					cursor.getString(5), messageTextFinal,
					time + "", "0", "chat_contact", "1",
					contactStatus,contactAppId,contactMo,cursor.getString(14));
		} else {

			database.insertConversation(contactId, contactName,
					deviceType, thumbUrl, contactId,
					messageTextFinal, time + "", "0",
					"chat_contact", "1", contactStatus,contactAppId,contactMo,"");
		}
		cursor.close();
		// On a timeout or XMPP error, the wake action is broadcast unless the service has stopped.
		// The stored row stays NOT_SENT either way.
		try {
			Xmpp_service.sendMessage(message);
		} catch (SocketTimeoutException e) {

			if (!Xmpp_service.stopped) {
				Log.e("forwardFilechat", "MY_ACTION_LAUNCH");
				sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
			}
		} catch (XMPPException e) {

			if (!Xmpp_service.stopped) {
				Log.e("forwardFilechat", "MY_ACTION_LAUNCH");
				sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("onNewIntent", " FEITET ");

		// Any new intent closes this screen. The receiver is removed with the same
		// register-then-unregister pairing as onDestroy.
		IntentFilter filter = new IntentFilter();
		registerReceiver(chatReceiver, filter);

		unregisterReceiver(chatReceiver);

		// Overwrites the contact id stored in onStart with the marker "onNewIntent".
		AppUtilities.savePref(getApplicationContext(), "onNewIntent",
				"KEY_LAST_ID_");
		finish();
	}

	/**
	 * Loads the previous page of messages from the database and puts them in front of the list.
	 */
	static void loadMoreMessages(ChatActivity activity) {
		// Reused after the page is read as the counter that rebuilds messageIndexMap from 0.
		int index = 0;
		// Mode 0 disables transcript scrolling, so rows added at the top do not pull the view to
		// the bottom.
		activity.listView.setTranscriptMode(0);
		activity.loadPageIndex++;
		Log.e("LoadMoreMessage", "" + activity.loadPageIndex);
		Cursor cursor;
		int scrollPosition;
		// The query uses SQLite's "LIMIT offset, count" form; only the contact id is bound. With
		// totalCount 65, pageSize 20 and loadPageIndex now 2, it reads LIMIT (65-(2*20)),20, which
		// is 20 rows from offset 25 in date order.
		if (activity.pendingCount > activity.pageSize) {
			cursor = DatabaseHelper.database.rawQuery("SELECT * FROM tbl_chat WHERE remote_jid=? ORDER BY date_time LIMIT ("
					+ activity.totalCount + "-(" + activity.loadPageIndex + "*" + activity.pageSize
					+ "))," + activity.pageSize, new String[] { activity.contactId });
			activity.pendingCount -= activity.pageSize;
			// Passed to listView.setSelection below: one past the number of rows this page adds.
			scrollPosition = activity.pageSize + 1;
		} else {
			// The last, partial page reads pendingCount rows. pendingCount then drops to 0 and the
			// load-more header is removed.
			scrollPosition = activity.pendingCount + 1;
			cursor = DatabaseHelper.database.rawQuery("SELECT * FROM tbl_chat WHERE remote_jid=? ORDER BY date_time LIMIT ("
					+ activity.totalCount + "-(" + activity.loadPageIndex + "*" + activity.pageSize
					+ "))," + activity.pendingCount, new String[] { activity.contactId });
			activity.pendingCount = 0;
			if (activity.listView.getHeaderViewsCount() > 0) {
				activity.listView.removeHeaderView(activity.loadMoreButton);
			}
		}
		// The cursor is walked from its last row to its first, and each row is inserted at index
		// 0. The oldest row of the page therefore ends up first, ahead of the rows already shown.
		// The loop makes at most pageSize + 1 passes and stops earlier once moveToPrevious fails
		// at the first row.
		if (cursor.getCount() > 0) {
			cursor.moveToLast();
			int count = 0;
			while (count <= activity.pageSize) {
				count++;
				String chatType = cursor.getString(cursor.getColumnIndex("chat_type"));
				// from_me is compared with Type.received's ordinal to pick the side, and the
				// stored chat_type string picks the row class. A FILE type uses the location row
				// class on either side. An unrecognised type adds nothing.
				if (cursor.getInt(cursor.getColumnIndex("from_me")) == Type.received.ordinal()) {
					if (chatType.equals(RowType.LEFT_CHAT_TEXT.toString())) {
						activity.messages.add(0, new LeftTextRow(activity.database.messageFromCursor(cursor)));
					} else if (chatType.equals(RowType.LEFT_CHAT_IMAGE.toString())) {
						activity.messages.add(0, new LeftImageRow(activity.database.messageFromCursor(cursor)));
					} else if (chatType.equals(RowType.LEFT_CHAT_RECORD.toString())) {
						activity.messages.add(0, new LeftRecordingRow(activity.database.messageFromCursor(cursor)));
					} else if (chatType.equals(RowType.LEFT_CHAT_FILE.toString())) {
						activity.messages.add(0, new LeftLocationRow(activity.database.messageFromCursor(cursor)));
					} else if (chatType.equals(RowType.LEFT_CHAT_AUDIO.toString())) {
						activity.messages.add(0, new LeftAudioRow(activity.database.messageFromCursor(cursor)));
					} else if (chatType.equals(RowType.LEFT_CHAT_LOCATION.toString())) {
						activity.messages.add(0, new LeftLocationRow(activity.database.messageFromCursor(cursor)));
					} else if (chatType.equals(RowType.LEFT_CHAT_VIDEO.toString())) {
						activity.messages.add(0, new LeftVideoChatItem(activity.database.messageFromCursor(cursor)));
					}
				} else if (chatType.equals(RowType.RIGHT_CHAT_TEXT.toString())) {
					activity.messages.add(0, new TextRowItem(activity.database.messageFromCursor(cursor)));
				} else if (chatType.equals(RowType.RIGHT_CHAT_IMAGE.toString())) {
					activity.messages.add(0, new ImageRowItem(activity.database.messageFromCursor(cursor)));
				} else if (chatType.equals(RowType.RIGHT_CHAT_RECORD.toString())) {
					activity.messages.add(0, new RecordRowItem(activity.database.messageFromCursor(cursor)));
				} else if (chatType.equals(RowType.RIGHT_CHAT_FILE.toString())) {
					activity.messages.add(0, new LocationRowItem(activity.database.messageFromCursor(cursor)));
				} else if (chatType.equals(RowType.RIGHT_CHAT_AUDIO.toString())) {
					activity.messages.add(0, new RightAudioChatItem(activity.database.messageFromCursor(cursor)));
				} else if (chatType.equals(RowType.RIGHT_CHAT_LOCATION.toString())) {
					activity.messages.add(0, new LocationRowItem(activity.database.messageFromCursor(cursor)));
				} else if (chatType.equals(RowType.RIGHT_CHAT_VIDEO.toString())) {
					activity.messages.add(0, new VideoChatRow(activity.database.messageFromCursor(cursor)));
				}
				if (!cursor.moveToPrevious()) {
					break;
				}
			}
			activity.listView.setTranscriptMode(0);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setTranscriptMode(0);
			// With pageSize 20 the selection is 21: position 0 is the header and 1 to 20 are the
			// new rows, so the row that was on top before stays in view.
			activity.listView.setSelection(scrollPosition);
			// Prepending shifts every index, so the map is rebuilt from the whole list.
			// messageIndex ends equal to messages.size().
			activity.messageIndexMap.clear();
			activity.messageIndexMap = null;
			activity.messageIndex = 0;
			activity.messageIndexMap = new HashMap<String, Integer>();
			for (; index < activity.messages.size(); index++) {
				activity.messageIndexMap.put(activity.messages.get(index).getMessageObject().contactPhone, index);
				activity.messageIndex++;
			}
		}
		cursor.close();
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		// When listView.getHeaderViewsCount() is positive, the click position is one ahead of the index in messages.
		// It is moved back before any lookup.
		int realPosition = position;

		if (listView.getHeaderViewsCount() > 0) {
			realPosition --;
		}


		// Outside selection mode a click opens the message's media. Inside it, the click toggles
		// the row's selection.
		if (actionMode == null) {
			if (this.messageIndexMap != null) {

				// Audio, image and recorder rows open the gallery pager. unreadCount holds the
				// transfer state, and the pager opens only once it is FILE_COMPLETED.
				if (messages.get(realPosition).getMessageObject().getSequence() == MessageType.AUDIO.ordinal() ||
						messages.get(realPosition).getMessageObject().getSequence() == MessageType.IMAGE.ordinal() ||
						messages.get(realPosition).getMessageObject().getSequence() == MessageType.RECORDER.ordinal()) {


					if (messages.get(realPosition).getMessageObject().getUnreadCount() == FileStatus.FILE_COMPLETED.ordinal()) {
						// getChatInfo's six values are passed through in order, as name, path, id,
						// type, date and contact id.
						String[] info = database.getChatInfo(messages.get(realPosition).getMessageObject().getContactPhone());


							Intent intent = new Intent(this, GalleryPagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("POSITION", 0);
							bundle.putString("CONTACTNAME", info[0]);
							bundle.putString("PATH", info[1]);
							bundle.putString("ID", info[2]);
							bundle.putString("TYPE", info[3]);
							bundle.putString("DATE", info[4]);
							bundle.putString("CONTACTID", info[5]);

							intent.putExtras(bundle);
							startActivity(intent);
					}
				} else if (messages.get(realPosition).getMessageObject().getSequence() == MessageType.VIDEO.ordinal()) {

					if (messages.get(realPosition).getMessageObject().getUnreadCount() == FileStatus.FILE_COMPLETED.ordinal()) {
						Intent intent1 = new Intent();
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						intent1.setAction(Intent.ACTION_VIEW);

						String type = "video/*";

						File file = new File(messages.get(realPosition).getMessageObject().contactName);

						intent1.setDataAndType(Uri.fromFile(file), type);

						startActivity(intent1);
					}
				} else if (messages.get(realPosition).getMessageObject().getSequence() == MessageType.LOCATION.ordinal()) {
					// Location text is "longitude%%latitude%%name%%address"
					String[] split = messages.get(realPosition).getMessageObject().getBody().trim().split("%%");

					// For the body "10.5%%20.25%%Home%%Street", lat is "20.25" and lon is "10.5",
					// and the Uri becomes "geo:20.25,10.5?q=20.25,10.5?z=15".
					String lat = split[1];

					String lon = split[0];

					String uri = "geo:" + lat + "," + lon + "?q=" + lat + ","
							+ lon + "?z=15";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.trim()))
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		} else {
			updateActionMode(realPosition);

		}

	}


	@Override
	public final void onHeaderClick(final StickyListHeadersListView l, final View header, final int itemPosition, final long headerId, final boolean currentlySticky) {
	}

	@Override
	@TargetApi(11)
	public final void onStickyHeaderOffsetChanged(final StickyListHeadersListView l, final View header, final int offset) {
		// View.setAlpha needs API 11, hence the version check. With a header 40 pixels tall and an
		// offset of 10, alpha is 1 - 10/40 = 0.75.
		if (alphaEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			float alpha = 1 - (float) offset / header.getMeasuredHeight();
			header.setAlpha(alpha);
		}
	}

	/**
	 * Static entry point for the long-click handler, which starts selection through the same path
	 * as a click in selection mode.
	 */
	static void selectItem(ChatActivity activity, int position) {
		activity.updateActionMode(position);
	}

	private void updateActionMode(int currentPosition) {
		// Selection is toggled by position, and the packet id is passed with it.
		adapter.toggleSelection(currentPosition,
				  messages.get(currentPosition)
				  .getMessageObject().contactPhone);

		// Check whether action mode should be enabled or not
		boolean enable = (adapter.getSelectedCount() > 0);
		// Menu item id 1 is the one action that changes with the selection. When the mode starts,
		// a selection with files gets Share and one with locations gets none.
		if (enable && (actionMode == null)) {

			// Start action mode
			actionMode = startActionMode(new ActionModeCallback(this));
			if (adapter.getFileCount()>0) {

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}     
				if (actionMode.getMenu().findItem(1) == null) {

					MenuItem menuItem = actionMode .getMenu()
							  .add(Menu.NONE, 1, 1,
										getResources().getString(R.string.share))
										.setIcon(R.drawable.ic_ab_share);

					menuItem .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				}
			}  else

				if (adapter.getLocationCount()>0) {
					if (actionMode.getMenu().findItem(1) != null) {
						actionMode.getMenu().removeItem(1);
					}

					if (actionMode.getMenu().findItem(1) != null) {
						actionMode.getMenu().removeItem(1);
					}
				}
		} else if (enable && (actionMode != null)) {
			// While the mode is active: files only get Share, text only gets Copy, and locations
			// only or any mix of two kinds get nothing. Before each add the old item is removed,
			// so at most one item with id 1 exists.
			if (adapter.getFileCount()>0 && adapter.getTextCount()>0) {

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}

			} else if (adapter.getLocationCount()>0 && adapter.getTextCount()>0) {

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}

			} else if (adapter.getLocationCount()>0 && adapter.getFileCount()>0) {

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}


			} else 	if (adapter.getTextCount()>0) {

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}     
				if (actionMode.getMenu().findItem(1) == null) {


					MenuItem menuItem = actionMode .getMenu()
							  .add(Menu.NONE, 1, 1,
										getResources().getString(R.string.copy))
										.setIcon(R.drawable.ic_ab_copy);

					menuItem .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				}
			} else 	if (adapter.getLocationCount()>0) {

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}     

				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}    

			} else {
				if (actionMode.getMenu().findItem(1) != null) {
					actionMode.getMenu().removeItem(1);
				}     
				if (actionMode.getMenu().findItem(1) == null) {

					MenuItem menuItem = actionMode .getMenu()
							  .add(Menu.NONE, 1, 1,
										getResources().getString(R.string.share))
										.setIcon(R.drawable.ic_ab_share);

					menuItem .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				}
			}					
		} else if (!enable && actionMode != null) {
			// Deselecting the last message ends the mode.
			actionMode.finish();
		}

		if (actionMode != null) {
			// For example, "3 selected" in the current language.
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " " + getString(R.string.selected));
		}
	}


	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu is rebuilt from scratch each time. The inflater uses the application context
		// rather than the activity.
		menu.clear();

		MenuInflater inflater = new MenuInflater(getApplicationContext());
		inflater.inflate(R.menu.chat_menu, menu);

		MenuItem item = menu.findItem(R.id.chat_menu_profile_photo);

		final View v1 = item.getActionView();

		// menuProfileImage is first set here. onResume also loads the avatar into it.
		menuProfileImage = (ImageView) v1.findViewById(R.id.chat_menu_profile_image);

		// The avatar loads only when thumbUrl is neither "0" nor empty.
		if (!thumbUrl.equals("0") && !thumbUrl.equals("")) {
			imageLoader.getImageLoader().displayImage(thumbUrl,menuProfileImage, imageOptions);
		}

		menuProfileImage.setOnClickListener(
				
                new ProfileClickListener(this)
         );
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity, and the steps below still run after it.
		super.onBackPressed();

		if (keyboardShown) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		}

		// The draft is saved under KEY_DIALOG_TEXT plus contactId, and onResume reads it back.
		AppUtilities.savePref(getApplicationContext(), inputField.getText().toString(),
				"KEY_DIALOG_TEXT" + contactId);


		// When the screen was opened from a notification, the conversation list is asked to open,
		// once. fromNotification then becomes "0" so it is not asked again.
		if (fromNotification != null && fromNotification.equals("1"))
		{
			Intent intent = new Intent("OPEN_CONVERSATION_LIST");
			getBaseContext().sendBroadcast(intent);
			fromNotification = "0";
		}

		try {

			// The receiver is removed with the register-then-unregister pairing, and KEY_LAST_ID_
			// gets the marker "onBackPressed". Any exception is printed and ignored.
			IntentFilter filter = new IntentFilter();
			registerReceiver(chatReceiver, filter);

			unregisterReceiver(chatReceiver);
			AppUtilities.savePref(getApplicationContext(), "onBackPressed",
					"KEY_LAST_ID_");
			finish();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Attachments are offered only when the ISCHAT preference is "1". Otherwise Home goes back
		// and any other item opens ChatDialogHelper's dialog.
		if (AppUtilities.getPrefString(getApplicationContext(),
				"ISCHAT").equals("1")) {

			switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();

				return true;

			// The request codes 1 (gallery), 2 (camera), 3 (video), 4 (audio) and 6 (location)
			// match the cases in onActivityResult.
			case R.id.attach_photo:
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The photo goes to a file named IMG_ plus the current milliseconds, in the
					// app's image folder on external storage. The Uri is kept so request code 2
					// can find the file.
					cameraImageUri = Uri.fromFile(new File(
							Environment.getExternalStorageDirectory(),

							AppConstants.appFolderName + "/" + AppConstants.imagesFolderName
									+ "/IMG_"
									+ Math.abs(System.currentTimeMillis()) + ".jpg"));

					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

					// With no camera app installed, the exception is printed and nothing else
					// happens.
					try {
						intent.putExtra("return-data", true);
						startActivityForResult(intent,
								  2);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				return true;
			case R.id.attach_gallery:
					Intent intent_imagePicker = new Intent(getApplicationContext(),
							  ImagePickerActivity.class);
					startActivityForResult(intent_imagePicker,
							  1);
				return true;
			case R.id.attach_audio:
					Intent intent_audio = new Intent(Intent.ACTION_PICK,
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent_audio,
							  4);

				return true;
			case R.id.attach_video:
					Intent intentVideo = new Intent();
					intentVideo.setType("video/*");
					intentVideo.setAction(Intent.ACTION_PICK);
					intentVideo
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivityForResult(Intent.createChooser(
							intentVideo,
							getResources().getString(R.string.chatvideo)),
							3);

				return true;
			case R.id.attach_document:
				return true;

			case R.id.attach_location:
					Intent intent_locationPicker = new Intent(this,
							ShareLocationActivity.class);
					startActivityForResult(intent_locationPicker,
							6);
				return true;
			default:
				break;
			}
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			ChatDialogHelper chatDialogHelper = new ChatDialogHelper();
			chatDialogHelper.show(this,false);
		}

		// Attachment items return true. Back and the dialog path fall through to false.
		return false;
	}

	final void addReceivedMessage(final Intent intent) {
		
		// Mode 1 is TRANSCRIPT_MODE_NORMAL: the list follows new rows only when it is already at
		// the bottom.
		listView.setTranscriptMode(1);
		
		final MessageObject message = (MessageObject) intent.getParcelableExtra(
				"BUNDLE_MESSAGE_OBJECT");

		// Any message in this extra goes in as a LeftLocationRow. A missing extra changes nothing.
		if (message != null) {

			messages.add(new LeftLocationRow(message));

			messageIndexMap.put(message.contactPhone,
					  Integer.valueOf(messageIndex));
			messageIndex++;

			adapter.notifyDataSetChanged();
		}

		
	}

	final void addReceivedFile(final MessageObject message,
			final String chatType) {

		listView.setTranscriptMode(1);
		String messageTextFinal;
		// Kinds are matched ignoring case. "document" and any unknown kind both get file_received
		// as the preview text.
		if (chatType.equalsIgnoreCase("image")) {
			messageTextFinal = ApplicationContext.getContext().getString(
					  R.string.image_received);
		} else if (chatType.equalsIgnoreCase("recorder")) {
			messageTextFinal = ApplicationContext.getContext().getString(
					  R.string.recording_received);
		} else if (chatType.equalsIgnoreCase("audio")) {
			messageTextFinal = ApplicationContext.getContext().getString(
					  R.string.audio_received);
		} else if (chatType.equalsIgnoreCase("video")) {
			messageTextFinal = ApplicationContext.getContext().getString(
					  R.string.video_received);
		} else if (chatType.equalsIgnoreCase("document")) {
			messageTextFinal = ApplicationContext.getContext().getString(
					  R.string.file_received);
		} else {
			messageTextFinal = ApplicationContext.getContext().getString(
					  R.string.file_received);

		}


		// The date comes from the incoming message's contactId parsed as epoch milliseconds, so it
		// must be numeric. The row starts FILE_PENDING and CONTACT_DELIVERED.
		final MessageObject messageObject_receipent = new MessageObject(
				message.messageId, AppUtilities
				.decodeTokensOrEmpty(message.senderId), // recipent
				messageTextFinal, // message
				"",
				AppUtilities.formatDateTime(Long
						.parseLong(message.contactId)), // date
						message.contactJid,
						message.contactPhone, // packetId
						FileStatus.FILE_PENDING.ordinal(), // status
						MessageState.CONTACT_DELIVERED.ordinal(),
						0,
						message.timestamp, // file size
						message.createdTime, // duration
						message.distance,
						message.flags,
						message.sequence,
						message.attachmentPath // Xmpp XML packet
		);

		// Only image, recorder, audio and video get a row. Other kinds return before any index is
		// recorded.
		if (chatType.equalsIgnoreCase("image")) {
			messages.add(new LeftImageRow(messageObject_receipent));
		} else if (chatType.equalsIgnoreCase("recorder")) {
			messages.add(new LeftRecordingRow(messageObject_receipent));
		} else if (chatType.equalsIgnoreCase("audio")) {
			messages.add(new LeftAudioRow(messageObject_receipent));
		} else if (chatType.equalsIgnoreCase("video")) {
			messages.add(new LeftVideoChatItem(messageObject_receipent));
		} else {
			return;
		}

		messageIndexMap.put(message.contactPhone,
				  Integer.valueOf(messageIndex));
		messageIndex++;
		adapter.notifyDataSetChanged();

		
	}

	final void onFileDownloaded(final Intent intent) {
		try {

			MessageObject message = (MessageObject) intent
					  .getParcelableExtra("BUNDLE_MESSAGE_OBJECT");

			// The row is found by packet id. Any exception, such as a missing extra or an unknown
			// id, is swallowed, so a stale broadcast changes nothing.
			int currrentPosition = messageIndexMap
					  .get(message.contactPhone)
					  .intValue();

			// A downloaded recording becomes FILE_PAUSED, ready to play. Other kinds become
			// FILE_COMPLETED. The downloaded path then replaces contactName.
			if (messages.get(currrentPosition) instanceof LeftRecordingRow) {
				messages.get(currrentPosition).getMessageObject()
				.setUnreadCount(FileStatus.FILE_PAUSED.ordinal());
				
			} else {
				
				messages.get(currrentPosition).getMessageObject()
				.setUnreadCount(FileStatus.FILE_COMPLETED.ordinal());
				
			}

			messages.get(currrentPosition).getMessageObject()
			.setContactName(message.getContactName());

			Log.w("message.getPath()", message.getContactName());

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

	}

	final void onFileUploadFailed(final Intent intent) {

		try {

			MessageObject message = (MessageObject) intent
					  .getParcelableExtra("BUNDLE_MESSAGE_OBJECT");

			int currrentPosition = messageIndexMap
					  .get(message.contactPhone)
					  .intValue();

			// A failed upload returns the row to FILE_PENDING. messageType also holds the progress
			// value that updateProgressBars draws, so 0 clears the bar.
			messages.get(currrentPosition).getMessageObject()
			.setUnreadCount(FileStatus.FILE_PENDING.ordinal());

			messages.get(currrentPosition).getMessageObject()
			.setMessageType(0);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}



	}

	final void resetMessageToPending(final Intent intent) {

		// The id comes as a plain string extra. This handler has no catch, so the id must be in
		// messageIndexMap.
		final String packetId = intent
				  .getStringExtra("BUNDLE_MESSAGE_ID");

		int currrentPosition = messageIndexMap
				  .get(packetId).intValue();

		messages.get(currrentPosition).getMessageObject()
		.setUnreadCount(FileStatus.FILE_PENDING.ordinal());

		messages.get(currrentPosition).getMessageObject()
		.setMessageType(0);
		adapter.notifyDataSetChanged();

	}

	final void updateRecorderPosition(Intent intent) {
		try {
			MessageObject messageObject = (MessageObject) intent
					  .getParcelableExtra("BUNDLE_MESSAGE_OBJECT");

			int currrentPosition = messageIndexMap
					  .get(messageObject.contactPhone)
					  .intValue();

			// A sent recording becomes FILE_PAUSED and other rows FILE_COMPLETED. The link in
			// contactJid is copied onto the row, the same field addFileMessage sends as the file
			// link.
			if (messages.get(currrentPosition) instanceof RecordRowItem) {
				
				messages.get(currrentPosition).getMessageObject()
						.setUnreadCount(FileStatus.FILE_PAUSED.ordinal());

			} else {
				messages.get(currrentPosition).getMessageObject()
				.setUnreadCount(FileStatus.FILE_COMPLETED.ordinal());
			}

			messages.get(currrentPosition).getMessageObject()
			.setContactJid(messageObject.getContactJid());

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

	}

	final void updateProgressBars(Intent intent) {
		try {
			// Only the on-screen child for the row is changed, and the adapter is not notified.
			// Rows outside the visible range fail the bounds check and are skipped.
			MessageObject messageObject = (MessageObject) intent
					  .getParcelableExtra("BUNDLE_MESSAGE_OBJECT");
			
			int adapterFirstVisiblePosition = this.listView.getFirstVisiblePosition();
			
			// The message at getFirstVisiblePosition() is mapped through its packet id to get the
			// first visible index.
			int adapterLastVisiblePosition = this.messageIndexMap.get(this.messages
					  .get(adapterFirstVisiblePosition).getMessageObject().contactPhone).intValue();

			int currrentPosition = messageIndexMap.get(messageObject.contactPhone).intValue();
			
			// The child index is the message's index minus the index of the first visible message,
			// plus one when listView.getHeaderViewsCount() is positive. With the first visible message at 10, the
			// target at 13 and a header present, child 4 is updated.
			int adapterPosition = currrentPosition - adapterLastVisiblePosition;

			if (listView.getHeaderViewsCount() > 0) {
				adapterPosition ++;
			}
			
			View child;
			// Each row class keeps its progress view under its own id. Every bar gets
			// messageObject.messageType as its progress.
			if (messages.get(currrentPosition) instanceof ImageRowItem) {
				
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						AntroidProgressBar progress = (AntroidProgressBar) child
								  .findViewById(R.id.right_chat_image_progress);
						if (progress != null) {
							progress.setProgress(messageObject.messageType);
						}
					}
				}

				
			} else if (messages.get(currrentPosition) instanceof LeftImageRow) {
				
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						AntroidProgressBar bar1 = (AntroidProgressBar) child
								  .findViewById(R.id.left_chat_image_progress);
						if (bar1 != null) {
							bar1.setProgress(messageObject.messageType);
						}
					}
				}

			} else if (messages.get(currrentPosition) instanceof RecordRowItem) {
				
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						ProgressBar audioProgress = (ProgressBar) child
								  .findViewById(R.id.right_chat_recorder_progressBar);
						if (audioProgress != null) {
							audioProgress.setProgress(messageObject.messageType);
						}
					}
				}
			} else if (messages.get(currrentPosition) instanceof LeftRecordingRow) {
				
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						ProgressBar audioProgress1 = (ProgressBar) child
								  .findViewById(R.id.left_chat_recorder_progressBar);
						if (audioProgress1 != null) {
							audioProgress1.setProgress(messageObject.messageType);
						}
					}
				}
			} else if (messages.get(currrentPosition) instanceof RightAudioChatItem) {
				
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						ProgressBar audioProgress2 = (ProgressBar) child
								  .findViewById(R.id.right_chat_audio_progressBar);
						if (audioProgress2 != null) {
							audioProgress2.setProgress(messageObject.messageType);
						}
					}
				}
			} else if (messages.get(currrentPosition) instanceof LeftAudioRow) {
				
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						ProgressBar audioProgress3 = (ProgressBar) child
								  .findViewById(R.id.left_chat_audio_progressBar);
						if (audioProgress3 != null) {
							audioProgress3.setProgress(messageObject.messageType);
						}
					}
				}
			}
			
			// Video rows are checked in a second chain. A row is only ever one class, so at most
			// one bar is set per call.
			if (this.messages.get(currrentPosition) instanceof VideoChatRow) {
			
				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {

					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						AntroidProgressBar videoBar = (AntroidProgressBar) child
								.findViewById(R.id.right_chat_Video_progress);

						if (videoBar != null) {
							videoBar.setProgress(messageObject.messageType);
						}
					}
				}
				
			} else 	if (this.messages.get(currrentPosition) instanceof LeftVideoChatItem) {

				if (this.listView.getListChildCount() > adapterPosition && adapterPosition >= 0) {
					
					child = this.listView.getListChildAt(adapterPosition);
					
					if (child != null) {
						AntroidProgressBar videoBar2 = (AntroidProgressBar) child
								.findViewById(R.id.left_chat_Video_progress);

						if (videoBar2 != null) {
							videoBar2.setProgress(messageObject.messageType);
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	private void sendLocation(String lattitude, String longitude, String locName, String address) {

		// For a blocked contact nothing happens; sendText shows a dialog in that case instead.
		if (!this.database.isBlockedUser("+" + StringUtils.parseName(this.contactId))) {
			this.listView.setTranscriptMode(2);

			// ("10.5", "20.25", "Home", "Main St") gives "10.5%% 20.25%% Home%% Main St".
			String mesbage = lattitude + "%% " + longitude + "%% "
					  + locName + "%% " + address;
			final String packetId = nextPacketId();
			final long time = System.currentTimeMillis();

			this.messages.add(
					  new LocationRowItem(
								new MessageObject(this.contactId, this.contactName, mesbage, null, AppUtilities.formatDateTime(time), null, packetId, FileStatus.NOT_FILE.ordinal(),
														  MessageState.NOT_SENT.ordinal(), 0, 0, 0, 0.0f, 0, MessageType.LOCATION.ordinal(), "")
					  )
			);

			messageIndexMap.put(packetId, Integer.valueOf(this.messageIndex));
			messageIndex++;

												
			Message message = new Message(contactId, Message.Type.chat);
			message.setBody("location");
			message.setPacketID(packetId);
			MessageExtension Ex = new MessageExtension(MessageExtension.namespaceLOCATION);
			 
			Ex.setDevice_name("AndroiD");
			Ex.setUser_name(AppConstants.tempKey);
			Ex.setAppId("1");
			Ex.setProfileName(AppUtilities.getPrefString(getApplicationContext(),
								"userName"));
			// The first argument goes into the longitude field and the second into latitude.
			// onActivityResult passes longitude first, so the body starts with longitude, which is
			// the order onItemClick reads.
			Ex.setLongitude(lattitude);
			Ex.setLatitude(longitude);
			Ex.setLocation_name(locName);
			Ex.setLocation_Address(address);
			message.addExtension(Ex);

			// Both coordinates also go into the row's two coordinate columns, and the preview text
			// is location_sent.
			database.insertChatMessage(contactId, contactName,
					deviceType, packetId,
					Type.sent.ordinal(),
					RowType.RIGHT_CHAT_LOCATION.toString(), mesbage,
					MessageState.NOT_SENT.ordinal(), "", "", "", "", "",
					FileStatus.NOT_FILE.ordinal(), lattitude, longitude,
					message.toXML().toString(), time + "", time + "");

			Cursor cursor = database.findConversation(contactId);

			if (cursor.moveToNext()) {
				database.updateConversation(cursor.getLong(0), contactId,
						  contactName, deviceType,
						  thumbUrl,
						  cursor.getString(5),
						  getString(R.string.location_sent),
						  time + "", "0", "chat_contact", "1", contactStatus,contactAppId,contactMo,
						  cursor.getString(14));
			} else {

				database.insertConversation(contactId, contactName,
						  deviceType,
						  thumbUrl, contactId, getString(R.string.location_sent), time + "",
						  "0", "chat_contact", "1", contactStatus,contactAppId,contactMo,"");
			}
			cursor.close();

			// Send failures are handled as in addFileMessage. The row is added before the send and
			// stays NOT_SENT on failure.
			try {
				Xmpp_service.sendMessage(message);
			} catch (SocketTimeoutException e) {

				if (!Xmpp_service.stopped) {
					sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
				}
			} catch (XMPPException e) {

				if (!Xmpp_service.stopped) {
					sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
				}
			}
			adapter.notifyDataSetChanged();
		}

	}


	final void sendText(String text) {
		// A blocked contact gets ChatDialogHelper's dialog with true. A disabled chat (ISCHAT not
		// "1") gets it with false and keeps the typed text.
		if (database.isBlockedUser("+" + StringUtils.parseName(contactId))) {

			ChatDialogHelper chatDialogHelper = new ChatDialogHelper();
			chatDialogHelper.show(this, true);

		}
		else {
			if (AppUtilities.getPrefString(getApplicationContext(),
					  "ISCHAT").equals("1")) {


				lastTypingTime = 0;

				// Text that is blank after trimming is not sent, but the field is still cleared
				// below.
				if (!text.trim().equals("")) {

					// Check user is blocked or not.
					if (!database.isBlockedUser("+" + StringUtils.parseName(contactId))) {

						listView.setTranscriptMode(2);
						final String packetId = nextPacketId();
						final long time = System.currentTimeMillis();
						
						// The stanza carries the raw text. The list row, tbl_chat and the
						// conversation preview get the text run through encodeTokens and then with
						// emoticon codes turned into img tags.
						String html = emoticonsToHtml(AppUtilities.encodeTokens(text));
						
						Message message = new Message(contactId, Message.Type.chat);
						message.setBody(text);
						message.setPacketID(packetId);
						MessageExtension Ex = new MessageExtension(MessageExtension.namespaceTEXT);
						Ex.setDevice_name("AndroiD");
						Ex.setUser_name(AppConstants.tempKey);
						Ex.setAppId("1");
						Ex.setProfileName(AppUtilities.getPrefString(getApplicationContext(), "userName"));
						message.addExtension(Ex);

						this.messages.add(
								  new TextRowItem(
											new MessageObject(
													  contactId,
				                                      contactName,
				                                      html,
				                                      text,
				                                      AppUtilities.formatDateTime(time),
				                                      null,
				                                      packetId,
				                                      FileStatus.NOT_FILE.ordinal(),
				                                      MessageState.NOT_SENT.ordinal(),
				                                      0,
				                                      0,
				                                      0,
				                                      0.0f, 0,
				                                      MessageType.TEXT.ordinal(),
				                                      message.toXML().toString()
				                                     )
								  )
						);


						this.messageIndexMap.put(packetId, Integer.valueOf(this.messageIndex));
						this.messageIndex++;
												
						database.insertChatMessage(contactId, contactName,
								  deviceType, packetId,
								  Type.sent.ordinal(), RowType.RIGHT_CHAT_TEXT.toString(), html,
								  MessageState.NOT_SENT.ordinal(), "", "", "", "", "",
								  FileStatus.NOT_FILE.ordinal(), "0.0", "0.0",
								  message.toXML().toString(), time + "", time + "");


						Cursor cursor = database.findConversation(contactId);

						if (cursor.moveToNext()) {
							database.updateConversation(cursor.getLong(0),
									  contactId, contactName, deviceType,
									  thumbUrl, cursor.getString(5),
									  html, time + "",
									  "0", "chat_contact", "1", contactStatus,contactAppId,contactMo,
									  cursor.getString(14));
						} else {
							database.insertConversation(contactId, contactName,
									  deviceType, thumbUrl, contactId, html, time
											  + "", "0", "chat_contact", "1", contactStatus,contactAppId,contactMo,"");
						}
						cursor.close();

						// Send message to user

						try {
							Xmpp_service.sendMessage(message);
						} catch (SocketTimeoutException e) {

							if (!Xmpp_service.stopped) {
								Log.e("chat text", "MY_ACTION_LAUNCH");
								sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
							}
						} catch (XMPPException e) {

							Log.e("chat text", "MY_ACTION_LAUNCH");
							if (!Xmpp_service.stopped) {
								sendBroadcast(new Intent(Xmpp_service.launchWakeAction));
							}
						}
						
						adapter.notifyDataSetChanged();

					}
				}
				
				
				inputField.setText("");
			} else {
				ChatDialogHelper chatDialogHelper = new ChatDialogHelper();
				chatDialogHelper.show(this, false);

			}
		}
	}

	final void clearInput() {
		inputField.setText("");
	}

	final void sendRecording(MessageObject messag) {


		// A new recording starts as FILE_STARTING in both the list and tbl_chat. The caller must
		// supply a path, a size in timestamp and a duration in createdTime.
		messag.setUnreadCount(FileStatus.FILE_STARTING.ordinal());

		this.messages.add(new RecordRowItem(messag));
		messageIndexMap.put(messag.contactPhone, Integer.valueOf(this.messageIndex));
		messageIndex++;
		final long time = System.currentTimeMillis();
		// The stored file name is the path from its last "/" onward, slash included, so
		// "/sdcard/rec/123.mp3" gives "/123.mp3". A path without "/" makes substring throw.
		database.insertChatMessage(contactId, contactName,
				deviceType,
				messag.contactPhone, Type.sent.ordinal(),
				RowType.RIGHT_CHAT_RECORD.toString(),
				getString(R.string.recording),
				MessageState.NOT_SENT.ordinal(),
				messag.getContactName().substring(messag.getContactName().lastIndexOf("/")),
				messag.getTimestamp() + "", messag.getContactName(), messag.getContactName(), messag.getCreatedTime()
						+ "", FileStatus.FILE_STARTING.ordinal(), 0.0 + "", 0.0
						+ "", "XML Packet", time + "", time + "");

		Cursor cursor = database.findConversation(contactId);

		if (cursor.moveToNext()) {
			database.updateConversation(cursor.getLong(0), contactId,
					  contactName, deviceType,
					  thumbUrl,
					  cursor.getString(5),
					  getString(R.string.recording),
					  time + "", "0", "chat_contact", "1", contactStatus,contactAppId,contactMo,cursor.getString(14));
		} else {

			database.insertConversation(contactId, contactName,
					  deviceType, thumbUrl, contactId, getString(R.string.recording), time + "",
							  "0", "chat_contact", "1", contactStatus,contactAppId,contactMo,"");
		}
		cursor.close();

		// The upload runs through a new AsyncHttpClient with kind "recorder". Its progress and
		// result come back as broadcasts this screen listens for.
		Utilities.uploadFile(messag, new com.loopj.android.http.AsyncHttpClient(),
				"recorder", ApplicationContext.getContext());

		adapter.notifyDataSetChanged();

	}

	static void updateMessageStates(ChatActivity activity, Intent intent, MessageState state) {
		try {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				extras.getString("BUNDLE_STATE_MESSAGE_ID_");
				// chat_id_array lists packet ids. Each matching row's status icon is set from the
				// new state. Any failure, such as a missing list or an unknown id, stops the loop
				// and skips the notify.
				ArrayList<String> chatIds = extras.getStringArrayList("chat_id_array");
				Log.w("receiverChatStatusUpdate", "receiverChatStatusUpdate " + chatIds.size());
				for (int index = 0; index < chatIds.size(); index++) {
					Log.w("chatMap.get(arrayChatID.get(x))",
							"position " + String.valueOf(activity.messageIndexMap.get(chatIds.get(index))));
					activity.messages.get(activity.messageIndexMap.get(chatIds.get(index)).intValue()).getMessageObject()
							.setStatusIcon(MessageObject.statusIconFor(state.ordinal()));
				}
				activity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	static void addReceivedRecording(ChatActivity activity, Intent intent) {
		try {
			MessageObject message = (MessageObject) intent.getParcelableExtra("BUNDLE_MESSAGE_OBJECT");
			activity.messages.add(new LeftRecordingRow(message));
			// The packet id is recorded against the new row's index.
			activity.messageIndexMap.put(message.contactPhone, activity.messageIndex);
			activity.messageIndex++;
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	final void updateSeekBar(Intent intent) {
		try {
			MessageObject messageObject = (MessageObject) intent.getParcelableExtra("BUNDLE_MESSAGE_OBJECT");
			// The child index is worked out as in updateProgressBars: the message's index minus
			// the first visible message's index, plus one for the header.
			int firstVisible = listView.getFirstVisiblePosition();
			int firstVisibleIndex = messageIndexMap.get(this.messages.get(firstVisible).getMessageObject().contactPhone).intValue();
			int currentPosition = messageIndexMap.get(messageObject.contactPhone).intValue();
			int childCount = listView.getListChildCount();
			int adapterPosition = currentPosition - firstVisibleIndex;
			if (listView.getHeaderViewsCount() > 0) {
				adapterPosition++;
			}
			if ((this.messages.get(currentPosition) instanceof RecordRowItem || this.messages.get(currentPosition) instanceof LeftRecordingRow)
					&& childCount > adapterPosition && adapterPosition >= 0) {
				View child = listView.getListChildAt(adapterPosition);
				if (child != null) {
					SeekBar seekBar;
					if (this.messages.get(currentPosition) instanceof RecordRowItem) {
						seekBar = (SeekBar) child.findViewById(R.id.right_chat_recorder_seekBar);
					} else {
						seekBar = (SeekBar) child.findViewById(R.id.left_chat_recorder_seekBar);
					}
					if (seekBar != null) {
						seekBar.setProgress((int) messageObject.distance);
					}
					// Show the playback position of the playing message, else its full duration
					int seconds;
					if (!AudioPlaybackManager.instance.isPlaying(messageObject)) {
						seconds = messageObject.createdTime;
					} else {
						seconds = messageObject.flags;
					}
					// 125 seconds shows as "02:05".
					String duration = String.format("%02d:%02d", Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60));
					if (lastDurationText == null || lastDurationText != null && !lastDurationText.equals(duration)) {
						TextView durationView;
						if (this.messages.get(currentPosition) instanceof RecordRowItem) {
							durationView = (TextView) child.findViewById(R.id.right_recorder_duration);
						} else {
							durationView = (TextView) child.findViewById(R.id.left_recorder_duration);
						}
						if (durationView != null) {
							durationView.setText(duration);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public final synchronized void refreshRecorder(Intent intent) {
		// Unlike updateSeekBar, this has no catch, so an unknown packet id throws. It also updates
		// the row's play state and notifies the adapter.
		MessageObject messageObject = (MessageObject) intent.getParcelableExtra("BUNDLE_MESSAGE_OBJECT");
		int firstVisible = listView.getFirstVisiblePosition();
		int firstVisibleIndex = messageIndexMap.get(this.messages.get(firstVisible).getMessageObject().contactPhone).intValue();
		int currentPosition = messageIndexMap.get(messageObject.contactPhone).intValue();
		int childCount = listView.getListChildCount();
		int adapterPosition = currentPosition - firstVisibleIndex;
		if (listView.getHeaderViewsCount() > 0) {
			adapterPosition++;
		}
		if ((this.messages.get(currentPosition) instanceof RecordRowItem || this.messages.get(currentPosition) instanceof LeftRecordingRow)
				&& childCount > adapterPosition && adapterPosition >= 0) {
			View child = listView.getListChildAt(adapterPosition);
			if (child != null) {
				SeekBar seekBar;
				if (this.messages.get(currentPosition) instanceof RecordRowItem) {
					seekBar = (SeekBar) child.findViewById(R.id.right_chat_recorder_seekBar);
				} else {
					seekBar = (SeekBar) child.findViewById(R.id.left_chat_recorder_seekBar);
				}
				// Play state changes only when the audio file exists: FILE_PLAYING while this
				// message plays unpaused, FILE_PAUSED otherwise.
				if (new File(messageObject.contactName).exists()) {
					boolean isCurrent = AudioPlaybackManager.instance.isPlaying(messageObject);
					if (isCurrent && !AudioPlaybackManager.instance.isPaused()) {
						this.messages.get(currentPosition).getMessageObject().unreadCount = FileStatus.FILE_PLAYING.ordinal();
					} else {
						this.messages.get(currentPosition).getMessageObject().unreadCount = FileStatus.FILE_PAUSED.ordinal();
					}
					if (seekBar != null) {
						seekBar.setProgress((int) messageObject.distance);
					}
				}
				if (seekBar != null) {
					seekBar.setProgress((int) messageObject.distance);
				}
				int seconds;
				if (!AudioPlaybackManager.instance.isPlaying(messageObject)) {
					seconds = messageObject.createdTime;
				} else {
					seconds = messageObject.flags;
				}
				String duration = String.format("%02d:%02d", Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60));
				if (lastDurationText == null || lastDurationText != null && !lastDurationText.equals(duration)) {
					TextView durationView;
					if (this.messages.get(currentPosition) instanceof RecordRowItem) {
						durationView = (TextView) child.findViewById(R.id.right_recorder_duration);
					} else {
						durationView = (TextView) child.findViewById(R.id.left_recorder_duration);
					}
					if (durationView != null) {
						durationView.setText(duration);
					}
				}
				// Playback finished: show the play icon again
				if (messageObject.distance == 0.0F) {
					ImageButton playButton;
					if (this.messages.get(currentPosition) instanceof RecordRowItem) {
						playButton = (ImageButton) child.findViewById(R.id.right_chat_recorder_button);
					} else {
						playButton = (ImageButton) child.findViewById(R.id.left_chat_recorder_button);
					}
					if (playButton != null) {
						playButton.setImageResource(R.drawable.ic_media_play);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	final void addReceivedText(MessageObject textMessage) {


		// Mode 1 lets the list follow the new row only if it is already at the bottom.
		listView.setTranscriptMode(1);
		// The incoming body is decoded, newlines become <br/>, and emoticon codes become img tags.
		// The date comes from contactId parsed as epoch milliseconds.
		String html = emoticonsToHtml(AppUtilities
				.decodeTokensOrEmpty(textMessage.body).replace("\n", "<br/>"));
		
		this.messages.add(
				  new LeftTextRow(
							new MessageObject(
									  textMessage.messageId,
		                              AppUtilities.decodeTokensOrEmpty(textMessage.senderId),
		                              html,
		                              null,
		                              AppUtilities.formatDateTime(Long.parseLong(textMessage.contactId)),
		                              null,
		                              textMessage.contactPhone,
		                              FileStatus.NOT_FILE.ordinal(),
		                              MessageState.CONTACT_DELIVERED.ordinal(),
		                              0,
		                              textMessage.timestamp,
		                              textMessage.createdTime,
		                              textMessage.distance,
		                              textMessage.flags,
		                              MessageType.TEXT.ordinal(),
		                              textMessage.getAttachmentPath()
		                              )
				  )
		);


		messageIndexMap.put(textMessage.contactPhone, Integer.valueOf(this.messageIndex));
		messageIndex++;

		adapter.notifyDataSetChanged();

	}


	final void deleteMessages(final HashMap<String, Integer> positions) {


		// Only the keys, which are packet ids, are used. Their current positions come from
		// messageIndexMap, and the caller's map is emptied as it is read.
		Iterator<Map.Entry<String, Integer>> iter = positions.entrySet()
				  .iterator();


		final Map<Integer, String> map = new HashMap<Integer, String>();

		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();

			map.put(this.messageIndexMap
					  .get(entry.getKey()), entry.getKey());
			iter.remove();
		}


		// Remove from the highest position down so the lower positions stay valid
		Map<Integer, String> treeMap = new TreeMap<Integer, String>(map);
		Map<Integer, String> descendingList = ((TreeMap<Integer, String>) treeMap).descendingMap();
		Set<Map.Entry<Integer, String>> set = descendingList.entrySet();
		Iterator<Map.Entry<Integer, String>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry<Integer, String> mentry = iterator.next();
			System.out.println("Key : " + mentry.getKey() + " Value : "
					  + (String) mentry.getValue());

			// Each tbl_chat row is deleted by packet id. Image rows also delete the app-private
			// file named after their packet id.
			database.deleteChatsByMessageId((String) mentry.getValue());

			if (messages.get((Integer) mentry.getKey()) instanceof ImageRowItem ||
					messages.get((Integer) mentry.getKey()) instanceof LeftImageRow) {
				deleteFile(messages.get((Integer) mentry.getKey()).getMessageObject().contactPhone);
			}
			
			messages.remove(((Integer) mentry.getKey()).intValue());
		}

		adapter.notifyDataSetChanged();

		// Removal shifts later indexes, so the map is rebuilt from the remaining rows.
		this.messageIndexMap.clear();
		this.messageIndexMap = null;

		this.messageIndex = 0;
		this.messageIndexMap = new HashMap<String, Integer>();
		for (int index = 0; index < this.messages.size(); index++) {

			this.messageIndexMap.put(this.messages.get(index).getMessageObject().contactPhone,
					  Integer.valueOf(index));
			messageIndex++;
		}
		// The conversation preview becomes the body of the last remaining row, or "" when none
		// remain. The other columns are copied back from the existing conversation row.
		String lastMessage = "";
		if (this.messages.size() > 0) {
			lastMessage = this.messages.get(this.messages.size() - 1).getMessageObject().body;
		}
		Cursor cursor = database.findConversationById(contactId);
		if (cursor.moveToNext()) {

			database.updateConversation(cursor.getLong(0),
					  cursor.getString(1), cursor
					  .getString(2), cursor.getString(3),
					  cursor.getString(4),
					  cursor.getString(5),
					  lastMessage, cursor
					  .getString(7), "0", cursor
					  .getString(9), cursor
					  .getString(10), contactStatus,contactAppId,contactMo,cursor.getString(14));
		}
		cursor.close();


	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	final void copyMessages(final HashMap<String, Integer> positions) {
		StringBuilder text = new StringBuilder();


		Iterator<Map.Entry<String, Integer>> iter = positions.entrySet().iterator();


		final Map<Integer, String> map = new HashMap<Integer, String>();

		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();

			// Rows are visited in ascending index order, so the copied text follows list order.
			// Selecting rows 7 and 3 copies row 3 first, each followed by a newline.
			map.put(this.messageIndexMap.get(entry.getKey()), entry.getKey());
			iter.remove();
		}


		Map<Integer, String> treeMap = new TreeMap<Integer, String>(map);
		Set<Map.Entry<Integer, String>> set = treeMap.entrySet();
		Iterator<Map.Entry<Integer, String>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry<Integer, String> mentry = iterator.next();
			System.out.println("Key : " + mentry.getKey() + " Value : "
					  + (String) mentry.getValue());

			ChatRow messageRowItem = adapter.getRow((Integer) mentry.getKey());

			// parse body here
			String message = parseMessageBody(messageRowItem.getMessageObject().getAttachmentPath());

			text.append(message + "\n");
		}

		// android.text.ClipboardManager is used below API 11, and ClipData with
		// android.content.ClipboardManager from then on.
		if (Build.VERSION.SDK_INT < 11) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", text);
			clipboard.setPrimaryClip(clip);
		}
	}


	final void forwardMessages(final HashMap<String, Integer> positions) {

		String name = StringUtils.parseName(contactId);

		// A blocked contact and a disabled chat get the same two dialogs as in sendText.
		if (database.isBlockedUser("+" + name)) {

			ChatDialogHelper chatDialogHelper = new ChatDialogHelper();
			chatDialogHelper.show(this, true);

		}
		else if (AppUtilities.getPrefString(getApplicationContext(),
				"ISCHAT").equals("1")) {
			
			StringBuilder text = new StringBuilder();

			ArrayList<MessageObject> message = new ArrayList<MessageObject>();

			Iterator<Map.Entry<String, Integer>> iter = positions.entrySet().iterator();

			// Files that are not fully transferred cannot be forwarded
			boolean okToGo = true;
			while (iter.hasNext()) {
				Map.Entry<String, Integer> entry = iter.next();

				// The loop stops at the first selected file that is pending, starting or in
				// progress. okToGo then stays false, nothing is forwarded and a toast is shown.
				if (adapter.getRow(
						  this.messageIndexMap
						  .get(entry.getKey())).getMessageObject().unreadCount == FileStatus.FILE_PENDING
						  .ordinal()
						  || adapter.getRow(
						  this.messageIndexMap
						  .get(entry.getKey())).getMessageObject().unreadCount == FileStatus.FILE_STARTING
						  .ordinal()
						  || adapter.getRow(
						  this.messageIndexMap
						  .get(entry.getKey())).getMessageObject().unreadCount == FileStatus.FILE_IN_PROGRESS
						  .ordinal()) {
					okToGo = false;
					break;
				}

				message.add(adapter.getRow(
						  this.messageIndexMap
						  .get(entry.getKey())).getMessageObject());

				String messag = adapter.getRow(
						  this.messageIndexMap
						  .get(entry.getKey())).getMessageObject().getBody();

				String jid = adapter.getRow(
						  this.messageIndexMap
						  .get(entry.getKey())).getMessageObject().getContactJid();

				text.append(messag + "\n");

				text.append(jid + "\n");

				iter.remove();

			}


			// The collected items are sorted with MessageNameComparator before they go to
			// ForwardActivity under KEY_FORWARDS_ITEMS.
			Collections.sort(message, new MessageNameComparator(this));


			if (okToGo) {

				Intent intent = new Intent(this,ForwardActivity.class).putExtra(
						ForwardActivity.KEY_FORWARDS_ITEMS, message);


				startActivity(intent);

			} else {

				Toast.makeText(getApplicationContext(),
						  getString(R.string.forward_cannot_be_done),
						  Toast.LENGTH_SHORT).show();
			}
		} else {
			ChatDialogHelper chatDialogHelper = new ChatDialogHelper();
			chatDialogHelper.show(this, false);

		}
	}


	final void shareMessages(final HashMap<String, Integer> positions) {


		ArrayList<Uri> shareUri = new ArrayList<Uri>();

		Iterator<Map.Entry<String, Integer>> iter = positions.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();

			ChatRow messageRowItem = adapter.getRow(
					  this.messageIndexMap
					  .get(entry.getKey()));
			String path = messageRowItem.getMessageObject().getContactName();
			shareUri.add(Uri.fromFile(new File(path)));


			iter.remove();
		}



		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUri);
		shareIntent.setType("*/*");
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
	}

	/**
	 * Returns the text of the first body tag, the input itself when there is none, or "" when it cannot be parsed.
	 */
	public static String parseMessageBody(String message) {

		String text = message;
		try {
			// For "<message><body>hi</body></message>" the result is "hi". The parser is
			// namespace-aware, and nextText reads the text inside the first body tag.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(message));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					System.out.println("Start tag " + xpp.getName());
					if (xpp.getName().equals("body")) {
						text = xpp.nextText();
						break;
					}

				}

				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
			text = "";
		} catch (IOException e) {
			e.printStackTrace();
			text = "";
		}
		return text;
	}

	final void uploadMedia() {

		String mobile = contactMo;

		// The contact's number is normalized by AppUtilities.normalizeNumber. It is then passed to
		// BlockRequestTask along with the name, the status twice, true, 0 and the app id.
		String normalizedMobile = AppUtilities.normalizeNumber(this, mobile);

		BlockRequestTask task = new BlockRequestTask(this, normalizedMobile, contactName,
				  contactStatus, contactStatus, true, 0, contactAppId);
		// As elsewhere, the thread pool is used from API 11 on, and plain execute below that.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}


	}

	final void updateRecordingTime(Long i) {

		// Milliseconds become mm:ss, so 65000 shows as "01:05". The timer is written only while
		// lastDurationText is null.
		Long seconds = i / 1000;

		String duration = String.format("%02d:%02d", seconds / 60, seconds % 60);

		if (lastDurationText == null && recordingTimeText != null) {
			recordingTimeText.setText(duration);
		}
	}

	static void updateKeyboardHeight(ChatActivity activity, int height) {
		// Heights of 100 pixels or less leave the stored height and the footer unchanged. -1 is
		// MATCH_PARENT for the width.
		if (height > 100) {
			activity.keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, activity.keyboardHeight);
			activity.emoticonsFooter.setLayoutParams(params);
		}
	}

	@Override
	public final void onEmojiSelected(final int key, final String emoticon) {
		// The insert is posted so it runs after the emoji picker's current event.
		new Handler().post(new EmojiInsertRunnable(this, key, emoticon));
	}

	/**
	 * Replaces every emoticon code in the text with its image.
	 */
	@SuppressLint("NewApi")
	public final Spannable emoticonSpannable(final Context context, final String text) {

		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		// At each position, the first code in the map's iteration order that matches there wins.
		// The scan then skips past the matched code.
		for (int i = 0; i < builder.length(); i++) {

			for (Map.Entry<String, Integer> entry : EmojiMap.emoticons.entrySet())
            {
                int length = entry.getKey().length();

                if (i + length <= builder.length() && 
                		builder.subSequence(i, i + length).toString().equals(entry.getKey())) {

                	// Emoticons are drawn 28 dp square, rounded: at density 2.0 that is 56 pixels.
                	// A new bitmap is decoded for each match.
                	int size = (int) (28 * context.getResources().getDisplayMetrics().density + 0.5f);

                	Bitmap image = BitmapFactory.decodeResource(context
                			.getResources(), entry.getValue());

                	BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), image);
                	bitmapDrawable.setBounds(0, 0, size, size);

                	builder.setSpan(new ImageSpan(bitmapDrawable), i,
								i + length,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                	i += length - 1;
                	break;
                }
            }
		}
		return builder;
	}

	/**
	 * Replaces every emoticon code in the text with an img tag of its resource id.
	 */
	private static String emoticonsToHtml(final String text) {
		// "hi " followed by a known code gives "hi " and then <img src="..."/>, with the code's
		// drawable resource id as src. Characters that start no code are copied as they are.
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < text.length(); i++)
		{
			boolean outputOriginal = true;
			for (Map.Entry<String, Integer> entry : EmojiMap.emoticons.entrySet())
			{
				int length = entry.getKey().length();

				if (i + length <= text.length() && text.subSequence(i, i + length).toString().equals(entry.getKey()))
				{
					builder.append("<img src=\"" + entry.getValue() + "\"/>");
					i += length - 1;
					outputOriginal = false;
					break;
				}
			}

			if (outputOriginal)
			{
				builder.append(text.charAt(i));
			}
		}
		return builder.toString();
	}

	public static boolean isVisible() {
		return visible;
	}

	final void updateSendButtons() {

		// Exactly one of the two buttons is visible: Send while the field has text, the record
		// button while it is empty.
		if (this.inputField.length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
			audioSendButton.setVisibility(View.INVISIBLE);
		} else {
			sendButton.setVisibility(View.INVISIBLE);
			audioSendButton.setVisibility(View.VISIBLE);
		}

	}

	final void sendTypingState() {

		// With no connection nothing is sent. Timeouts and XMPP errors are ignored, since a missed
		// typing state needs no recovery.
		XMPPConnection connection = Xmpp_service.xmppConnection;

		try {
			if (connection != null) {
				if (this.inputField.length() > 0) {
					// Send "composing" at most every 5 seconds
					if (lastTypingTime < System.currentTimeMillis() - 5000) {
						Log.e("ChatStateExtension", "ChatState.composing");
						lastTypingTime = System.currentTimeMillis();
						Message message = new Message(contactId, Message.Type.chat);
						message.setPacketID("ChatState");

						ChatStateExtension chatStateExtension = new ChatStateExtension(ChatState.composing);

						message.addExtension(chatStateExtension);

						Xmpp_service.sendMessage(message);

						typingSent = false;
					}

					// Every call with text records the time and posts typingStopper to run
					// typingDelayMs (3000 ms) later. A call with an empty field sends "paused" at
					// once.
					lastTypingSentTime = System.currentTimeMillis();
					this.handler.postDelayed(typingStopper, typingDelayMs);
				} else {
					Log.e("ChatStateExtension", "ChatState.paused");
					Message message = new Message(contactId, Message.Type.chat);
					// Chat-state stanzas all use the fixed packet id "ChatState", so they never
					// match a chat row's id.
					message.setPacketID("ChatState");
					ChatStateExtension chatStateExtension = new ChatStateExtension(ChatState.paused);
					message.addExtension(chatStateExtension);
					Xmpp_service.sendMessage(message);

				}
			}
		} catch (SocketTimeoutException e1) {
		} catch (XMPPException e1) {
		}

	}

	static void toggleRecordPanel(ChatActivity activity) {
		// The shimmer on the slide text toggles: an animating one is cancelled, otherwise a new
		// one starts.
		if (activity.shimmer != null && activity.shimmer.isAnimating()) {
			activity.shimmer.cancel();
		} else {
			activity.shimmer = new Shimmer();
			activity.shimmer.start(activity.recordingSlideText);
		}
		// Opening the panel resets the timer to "00:00" and lastDurationText to null, so
		// updateRecordingTime writes again. On API 13 and up the panel slides in from the right
		// edge of the display over 300 ms.
		if (activity.isRecording) {
			activity.recordPanel.setVisibility(View.VISIBLE);
			activity.recordingTimeText.setText("00:00");
			activity.lastDurationText = null;
			if (Build.VERSION.SDK_INT > 12) {
				activity.recordPanel.setX(Utilities.displaySize.x);
				activity.recordPanel.animate().setInterpolator(new AccelerateDecelerateInterpolator())
						.setListener(new AnimatorResetListener(activity)).setDuration(300).translationX(0.0f).start();
			}
		} else if (Build.VERSION.SDK_INT > 12) {
			// Closing slides the panel back out to the display width on API 13 and up. Older
			// versions hide it with no animation.
			activity.recordPanel.animate().setInterpolator(new AccelerateDecelerateInterpolator())
					.setListener(new AnimatorHideListener(activity)).setDuration(300)
					.translationX(Utilities.displaySize.x).start();
		} else {
			activity.recordPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)

	{

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// A result code of 0 (RESULT_CANCELED) from the gallery does nothing.
			if (resultCode == 0) {
				//
			} else if (resultCode == Activity.RESULT_OK) {

				// Each send is posted to the main thread, so it runs after this callback returns.
				new Handler().post(
						
                    new ImagesSelectedSender(this, data)
				);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// The camera result is used only when cameraImageUri was set by attach_photo. The
				// photo is read from that file, not from data.
				if (cameraImageUri != null) {

					Utilities.postToMainThread(
							
                        new CameraImageSender(this)
					);
				}
			}

			break;
		case 3:

			if (resultCode == Activity.RESULT_OK && data != null) {

				new Handler().post(
						
                    new VideoSender(this, data)
				);
			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK && data != null) {

				new Handler(this.getMainLooper()).post(
						
                    new AudioSender(this, data)
				);
			}
			break;

		case 6:
			if (resultCode == RESULT_OK && data != null) {

				Bundle extra = data.getExtras();

				if (extra != null) {
					String latitude = extra.getString("Latitude");
					String longitude = extra.getString("Longitude");


					Log.d("LOCATION_REQUEST_CODE", latitude
							  + " " + longitude);
					// Longitude is passed first and latitude second, the order sendLocation writes
					// into the body.
					sendLocation(longitude, latitude, extra.getString("name"), extra.getString("address"));
				}
			}

			break;
		case 7:
			if (resultCode == RESULT_OK && data != null) {

				new Handler().post(
						
                    new ForwardedMessageLogger(this, data)
				);
			}

			break;

		default:
			break;
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// setTranscriptMode gets 2 when the last row is within the visible range and 1 otherwise. Sending
		// paths also pass 2, and incoming ones pass 1.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			listView.setTranscriptMode(2);
		}
		else {
			listView.setTranscriptMode(1);
		}
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("scrollState", scrollState + "" + SCROLL_STATE_FLING);
		// Stored for other code. A fling is only logged.
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_FLING) {
			Log.d("scrollState", "SCROLL_STATE_FLING");
		}

	}


	public final void showAlert(Activity activity, final String title, final String message, Boolean status) {

		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		if (status != null) {
			// status decides only whether the launcher icon is shown. The neutral OK button
			// dismisses through DialogDismissListener.
			status = status ? true : false;

			alertDialog.setIcon(R.drawable.ic_launcher);
		}

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
				new DialogDismissListener(this, alertDialog));

		// Showing Alert Message
		alertDialog.show();

	}



	public final String getContactStatus() {
		// Returns the conversation_status column of this contact's conversation row, or null when
		// there is none. The cursor is closed on both paths.
		Cursor cursor = database.findConversation(contactId);
		if (cursor.moveToNext()) {
			String status = cursor.getString(cursor
					  .getColumnIndex("conversation_status"));
			cursor.close();
			
			return status;
			
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Direction of a message, stored by ordinal in tbl_chat.from_me.
	 */
	public enum Type {
		sent, received
	}

	/**
	 * A file picked or shared for sending: its path and its kind ("image", "audio", "video").
	 */
	public static class FileProperties implements java.io.Serializable {
		private final String path;
		private final String type;

		public FileProperties(String path, String type) {
			this.path = path;
			this.type = type;
		}

		public String getPath() {
			return path;
		}

		public String getType() {
			return type;
		}
	}

}
