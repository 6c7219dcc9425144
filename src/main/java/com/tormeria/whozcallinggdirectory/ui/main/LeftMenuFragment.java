/*
 * Builds the left navigation menu and its header, and keeps both current while the fragment is
 * resumed. onCreate fills the static menuItems list and binds it to a LeftMenuAdapter, and
 * onCreateView and onActivityCreated wire the header views, profile picture and click listeners.
 * Between onResume and onPause an UpdateReceiver listens for five broadcast actions and posts
 * refresher Runnables back into this fragment. Once onFofLoaded receives contacts, a MenuTicker
 * thread sends a message every 5000 ms to MenuCycleHandler, which rotates header pictures and
 * names using the contacts, cycleCount, currentIndex and lastIndex fields kept here.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.conversation.ConversationListFragment;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("NewApi")
public final class LeftMenuFragment extends SherlockListFragment implements FofListCallback {

	private TextView userNameView;
	private TextView userStatusView;
	TextView fofNameView;

	public RelativeLayout profileHeader;
	public RelativeLayout fofHeader ;
	public ImageView profileImage;
	public ImageView fofImage;
	public ImageView fofImageSecond;

	/**
	 * Registered in onResume and unregistered in onPause; both calls need this same instance,
	 * which is why it is held in a field.
	 */
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	/**
	 * Static so blinkPremiumItem and the refresher Runnables can reach the rows. In both buildMenu
	 * layouts chat is at index 1 and Premium is second to last, and updateChatCount and
	 * blinkPremiumItem index by those positions.
	 */
	public static ArrayList<LeftMenuItem> menuItems;

	public static LeftMenuAdapter menuAdapter;
	FragmentTransaction transaction;

	/**
	 * Set in onCreate; MenuCycleHandler checks it and its activity before touching views, so ticks
	 * that arrive with no attached activity do nothing.
	 */
	static LeftMenuFragment instance;
	public static int pageIndex;
	ContactListFragment fofMenu;

	


	SettingsFragment contactsFragment;
	ReportListFragment chatFragment;
	ConversationListFragment conversationFragment;
	NotificationsFragment mainFragment;
	HistoryFragment searchFragment;
	FragmentPremium premiumFragment;
	ArrayList<ContactDetails> topContacts;


	private DatabaseHelper dataManager;

	/**
	 * Cancelled and cleared in onDestroy, and recreated by onFofLoaded when it has been cleared.
	 */
	Timer timer  = new Timer();

	public static LeftMenuFragment getInstance(){
		return instance;
	}
	
	/**
	 * This method builds the Menu.
	 */
	public void buildMenu(){
		// Rebuilds the rows from scratch. With KEY_CONTACT_TO_SHARE set to "1" eight rows are
		// added; otherwise nine, with a people-you-may-know row at index 3. Any exception is
		// printed and leaves whatever rows were added before it.
		try{
			menuItems.clear();
			// This check mirrors onCreateView: in the "1" case the header's fofHeader is shown and
			// the menu row is left out, in the other case the header is hidden and the row is
			// listed.
			if(AppUtilities.getPrefString(getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")){
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.home), -1, R.drawable.btn_home));
				// The third argument carries the row's count: the pending conversation total here,
				// -1 on plain rows and -2 on Premium.
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.chat),dataManager.countPendingConversations(), R.drawable.btn_chat));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Favorites_small), -1, R.drawable.btn_favorites));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.History), -1, R.drawable.btn_history));

				// An empty NOTIFICATION_FIRSTIME preference gives the notifications row a count of
				// 2 instead of -1.
				if(AppUtilities.getPrefString(getActivity(), "NOTIFICATION_FIRSTIME").equals("")){
					menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.notifications), 2, R.drawable.btn_notifications));
				}
				else{
					menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.notifications), -1, R.drawable.btn_notifications));
				}

				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Report), -1, R.drawable.btn_report_left_menu));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Premium), -2, R.drawable.btn_premium));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Settings), -1, R.drawable.btn_settings));
			}
			else{
				if(menuItems == null){
					menuItems = new ArrayList<LeftMenuItem>();
				}
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.home), -1, R.drawable.btn_home));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.chat),dataManager.countPendingConversations(), R.drawable.btn_chat));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Favorites_small), -1, R.drawable.btn_favorites));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.peopleYouMayKnow_small), -1, R.drawable.btn_fof));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.History), -1, R.drawable.btn_history));

				if(AppUtilities.getPrefString(getActivity(), "NOTIFICATION_FIRSTIME").equals("")){
					menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.notifications), 2, R.drawable.btn_notifications));
				}
				else{
					menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.notifications), -1, R.drawable.btn_notifications));
				}

				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Report), -1, R.drawable.btn_report_left_menu));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Premium), -2, R.drawable.btn_premium));
				menuItems.add(new LeftMenuItem(this, getActivity().getResources().getString(R.string.Settings), -1, R.drawable.btn_settings));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		instance = this;
		dataManager = DatabaseHelper.getInstance();
		// A new list on each create keeps a recreated fragment from appending to rows left in the
		// static list; dataManager must be set first because buildMenu queries pending
		// conversations.
		menuItems = new ArrayList<LeftMenuItem>();
		buildMenu();
		
		// The adapter holds the same list object that buildMenu clears and refills, so later
		// rebuilds only need notifyDataSetChanged.
		menuAdapter = new LeftMenuAdapter(this, getActivity(), menuItems);
		setListAdapter(menuAdapter);
	}

	/**
	 * Resets pageIndex to 0 and, in one transaction, removes the fragment tagged CHAT_MAIN and
	 * every section fragment held here, nulling each reference; fofMenu is removed but its
	 * reference is kept, since it is created only in onActivityCreated and still carries this
	 * fragment as listener.
	 */
	public void goToMain(boolean isGoHome){

		pageIndex = 0;
		transaction = getActivity().getSupportFragmentManager().beginTransaction();

		if(getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN") != null){
			transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_MAIN"));
		}

		if(mainFragment != null){
			transaction.remove(mainFragment);
			mainFragment = null;
		}

		if(conversationFragment != null){
			transaction.remove(conversationFragment);
			conversationFragment = null;
		}

		if(searchFragment != null){
			transaction.remove(searchFragment);
			searchFragment = null;
		}

		if(contactsFragment != null){
			transaction.remove(contactsFragment);
			contactsFragment = null;
		}

		if(chatFragment != null){
			transaction.remove(chatFragment);
			chatFragment = null;
		}
		
		if(fofMenu != null){
			transaction.remove(fofMenu);
		}

		if(premiumFragment != null){
			transaction.remove(premiumFragment);
			premiumFragment = null;
		}



		transaction.commit();

		Intent intent = new Intent("go_main");

		Bundle extras = new Bundle();

		// isGoHome travels as the string "1" or "0", not as a boolean extra.
		if(isGoHome){
			extras.putString("isGoHome","1");
		}
		else{
			extras.putString("isGoHome","0");
		}

		intent.putExtras(extras);
		getActivity().sendBroadcast(intent);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// fofMenu is created here and given this fragment as its FofListCallback, the route by
		// which onFofLoaded receives contact lists.
		fofMenu = new ContactListFragment();
		fofMenu.setListener(this);

		getListView().setOnItemClickListener(new LeftMenuClickListener(this));

		userNameView.setText(AppUtilities.getPrefString(getActivity(), "userName"));
		userStatusView.setText(AppUtilities.getPrefString(getActivity(), "userStatus"));
		userStatusView.setTypeface(FontLoader.getLightFont(getActivity()));


		// refreshProfile passes tempKey to AppUtilities.loadBitmap, so it has to be set here
		// before onResume runs refreshProfile.
		AppConstants.tempKey = AppUtilities.getPrefString(getActivity(), "userId");

		// decodeFile returns null when the profile_pic_ file built from the MO preference is
		// absent or cannot be decoded, which selects the default picture below.
		Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/"
				+ AppConstants.folderPath +"profile_pic_" + AppUtilities.getPrefString(getActivity(),  "MO")+ ".jpg");
		profileBitmap = bmp;

		if(profileBitmap != null){
			profileImage.setImageBitmap(profileBitmap);
			profileImage.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		else{
			profileImage.setImageResource(R.drawable.default_user_img);
			profileImage.setBackgroundColor(getResources().getColor(R.color.transparent));
		}

		fofHeader.setOnClickListener(new PeopleYouMayKnowClickListener(this));
		profileHeader.setOnClickListener(new ProfileClickListener(this));
	}

	Bitmap profileBitmap;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
		profileHeader = (RelativeLayout) view.findViewById(R.id.profile_header);
		fofHeader = (RelativeLayout) view.findViewById(R.id.fof_header);


		profileImage = (ImageView) view.findViewById(R.id.ProfileUserImage);
		userNameView = (TextView) view.findViewById(R.id.header_name);
		userStatusView = (TextView) view.findViewById(R.id.header_status);
		fofNameView= (TextView) view.findViewById(R.id.fof_header_name_1);
		fofImage = (ImageView) view.findViewById(R.id.fofUserImage);
		fofImageSecond = (ImageView) view.findViewById(R.id.fofUserImage1);

		// Header shown only when KEY_CONTACT_TO_SHARE is "1"; MenuRefresher repeats this check
		// when UPDATE_MENU arrives.
		if(AppUtilities.getPrefString(getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")){
			fofHeader.setVisibility(View.VISIBLE);
		}
		else{
			fofHeader.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// These five actions are exactly the ones UpdateReceiver dispatches on; an action added
		// there has to be added here as well.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Update_profile");
		filter.addAction("UPDATE_CHAT_COUNT");
		filter.addAction("UPDATE_EXPIRY_DATE");
		filter.addAction("UPDATE_MENU");
		filter.addAction("UPDATE_FOF_MENU");

		menuAdapter.notifyDataSetChanged();

		// Paired with unregisterReceiver in onPause, so updates arrive only while the fragment is
		// resumed.
		getActivity().registerReceiver(updateReceiver, filter);

		refreshProfile();

		updateRowCount();
	}

	/**
	 * Writes the pending count straight into the second visible list child instead of going
	 * through the adapter. getChildAt counts only laid-out rows, so this is the chat row while the
	 * list is at its top; with no such child nothing changes. A count of 0 hides the badge, 3
	 * shows "3".
	 */
	private void updateRowCount() {
		int count = dataManager.countPendingConversations();
		View view = getListView().getChildAt(1);
		if (view != null) {
			TextView countView = (TextView) view.findViewById(R.id.row_count);
			if (count > 0) {
				countView.setText(count + "");
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		updateRowCount();
	}

	@Override
	public void onDestroy() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// Interrupting the ticker ends MenuTicker's loop, which otherwise keeps sending messages
		// to menuHandler.
		ticker.interrupt();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		getActivity().unregisterReceiver(updateReceiver);
		super.onPause();
	}

	/**
	 * This method refreshes the profile
	 */
	public void refreshProfile(){
		// Tries the bitmap stored under tempKey first, then the profile_pic_ file on external
		// storage, then the default drawable.
		profileBitmap = AppUtilities.loadBitmap(getActivity(), AppConstants.tempKey);
		if(profileBitmap == null){
			profileBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/"
					+ AppConstants.folderPath +"profile_pic_" + AppUtilities.getPrefString(getActivity(),  "MO")+ ".jpg");
		}
		if(profileBitmap != null){
			profileImage.setImageBitmap(profileBitmap);
			profileImage.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		else{
			profileImage.setImageResource(R.drawable.default_user_img);
			profileImage.setBackgroundColor(getResources().getColor(R.color.transparent));
		}

		userNameView.setText(AppUtilities.getPrefString(getActivity(), "userName"));
		userStatusView.setText(AppUtilities.getPrefString(getActivity(), "userStatus"));
	}

	/**
	 * This method update the chat count.
	 */
	public void updateChatCount(){
		int count = dataManager.countPendingConversations();
		// Index 1 is the chat row in both buildMenu layouts.
		menuItems.get(1).count = count;
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Briefly flags the premium item so the adapter redraws it.
	 */
	public static void blinkPremiumItem(){
		// Premium sits at size() minus 2 in both layouts because Settings is added last; the row
		// ends back at its usual -2.
		menuItems.get(menuItems.size() - 2).count = -3;
		menuAdapter.notifyDataSetChanged();
		menuItems.get(menuItems.size() - 2).count = -2;
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Rotation state shared with MenuCycleHandler: currentIndex is the next contact to show,
	 * cycleCount how many were shown since the last reset, and lastIndex where the current run
	 * began.
	 */
	int cycleCount = 0;
	int currentIndex = 0;
	int lastIndex = 0;

	/**
	 * Handler() with no Looper argument binds to the thread that constructs this fragment, so
	 * messages sent from the ticker thread are handled there.
	 */
	final Handler menuHandler = new MenuCycleHandler(this);
	DisplayImageOptions imageOptions;
	/**
	 * Built with the fragment but started only from onFofLoaded.
	 */
	Thread ticker = new Thread(new MenuTicker(this));
	ArrayList<ContactDetails> contacts;

	@Override
	public void onFofLoaded(ArrayList<ContactDetails> contacts) {
		// MenuCycleHandler reads this list on every tick.
		this.contacts = contacts;

		final Handler fofHandler = new Handler();
		fofHandler.post(new Runnable() {

			@Override
			public void run() {
			}
		});
		if(timer == null){
			timer = new Timer();
		}
		// Empty URIs, pending loads and failed loads all show default_user_img; loaded images are
		// cached in memory and on disc.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_user_img)
				.showStubImage(R.drawable.default_user_img).showImageOnFail(R.drawable.default_user_img).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Resets the rotation so the next tick starts at the head of the new list.
		cycleCount = 0;
		currentIndex = 0;
		topContacts = new ArrayList<ContactDetails>();

		// Keeps at most five entries whose type is "0" or whose name is LOADMORE: the size check
		// runs before each add, so a sixth match ends the loop. With seven matches only the first
		// five are kept.
		for(int i=0;i<contacts.size();i++){
			if(contacts.get(i).getType().equals("0")|| contacts.get(i).getName().equals("LOADMORE")){
				if(topContacts.size() == 5){
					break;
				}
				topContacts.add(contacts.get(i));
			}
		}

		// The ticker loops until onDestroy interrupts it, so it is started once and later loads skip start().
		if(ticker.getState() == Thread.State.NEW){
			ticker.start();
		}

	}
}
