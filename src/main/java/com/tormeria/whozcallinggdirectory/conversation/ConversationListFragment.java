/*
 * Shows the chats screen. It has a list of conversations and, when that list is hidden, either a
 * grid of up to four contacts to chat with or a prompt to share contacts. onCreate fetches the
 * DatabaseHelper and posts a ConversationInitialLoader. onResume registers a receiver for two
 * update actions, posts a ConversationReloader and broadcasts a chat count update, and onPause
 * unregisters the receiver. List clicks open ChatActivity through openConversation and long clicks
 * open showConversationMenu; both read the cursor row at the clicked position from
 * conversationAdapter.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.ChatListAdapter;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("NewApi")
public final class ConversationListFragment extends SherlockListFragment {

	ListView listView;
	private ChatListAdapter gridAdapter;
	Dialog optionsDialog;
	GridView gridView;
	RelativeLayout startChatLayout;
	RelativeLayout shareContactLayout;
	DatabaseHelper conversationManager;
	ArrayList<ContactDetails> contacts;
	ConversationCursorAdapter conversationAdapter;

	private ArrayList<ContactDetails> recentContacts;
	TextView chatsText;
	boolean loaded = false;
	private TextView composeButton;
	private TextView noMessageText;
	private TextView inviteText;
	private TextView sendChatText;
	private TextView chatsTitleText;
	private TextView shareContactsButton;
	/**
	 * A single instance made with the fragment, so the receiver registered in onResume is the same
	 * one removed in onPause.
	 */
	private BroadcastReceiver updateReceiver = new ConversationUpdateReceiver(this);
	
	@Override
	public void onResume() {

		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_CONVERSATION_LIST");
		filter.addAction("UPDATE_CONTACT_LIST");
		getActivity().registerReceiver(updateReceiver, filter);

		ConversationReloader refresher = new ConversationReloader(this);
		// Posting defers the reload to a later message on the main thread, after onResume has
		// returned.
		new Handler().post(refresher);

		// Send broadcast to update the chat count.
		Intent intent = new Intent("UPDATE_CHAT_COUNT");
		// Sent through the application context, so any receiver listening for "UPDATE_CHAT_COUNT"
		// is told even if it belongs to another screen.
		ApplicationContext.getContext().sendBroadcast(intent);

	}

	@Override
	public void onPause() {

		super.onPause();
		if (updateReceiver != null) {
			IntentFilter filter = new IntentFilter();
			// Registering with an empty filter first means the receiver is always registered when
			// unregisterReceiver runs, so that call does not throw IllegalArgumentException;
			// unregistering removes every filter it was registered with.
			getActivity().registerReceiver(updateReceiver, filter);
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		conversationManager = DatabaseHelper.getInstance();
		ConversationInitialLoader initialLoader = new ConversationInitialLoader(this);
		// The initial load waits until the current main-thread work finishes rather than running
		// inside onCreate.
		new Handler().post(initialLoader);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_converstation, container, false);
		gridView = (GridView) view.findViewById(R.id.mGridView);
		startChatLayout = (RelativeLayout) view.findViewById(R.id.startChatLayout);
		shareContactLayout = (RelativeLayout) view.findViewById(R.id.shareContactLayout);
		composeButton = (TextView) view.findViewById(R.id.btn_compose);
		noMessageText = (TextView) view.findViewById(R.id.no_msg_txt);
		inviteText = (TextView) view.findViewById(R.id.invite_tvt);
		sendChatText = (TextView) view.findViewById(R.id.send_chat_txt);
		chatsTitleText = (TextView) view.findViewById(R.id.chats_title_text);
		chatsText = (TextView) view.findViewById(R.id.chats_text);
		shareContactsButton = (TextView) view.findViewById(R.id.btn_shareContacts);

		chatsTitleText.setTypeface(FontLoader.getRegularFont(getActivity()), Typeface.BOLD);
		chatsText.setTypeface(FontLoader.getRegularFont(getActivity()));
		noMessageText.setTypeface(FontLoader.getRegularFont(getActivity()));
		inviteText.setTypeface(FontLoader.getRegularFont(getActivity()));
		sendChatText.setTypeface(FontLoader.getRegularFont(getActivity()));
		composeButton.setTypeface(FontLoader.getRegularFont(getActivity()));
		return view;
	}

	// share contacts in grid layout
	public void loadShareContacts() {
		// The grid is built only when the stored preference is exactly "1"; any other value shows
		// the share prompt instead.
		if (AppUtilities.getPrefString(getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")) {

			Random random = new Random();
			ArrayList<ContactDetails> arrayList = new ArrayList<ContactDetails>();
			recentContacts = DatabaseHelper.getProfiles();
			contacts = new ArrayList<ContactDetails>();
			
			try {
				// Exactly four or exactly two recent profiles are shown unchanged, in their stored
				// order.
				if (recentContacts.size() == 4) {
				    contacts = recentContacts;
				    gridAdapter = new ChatListAdapter(getActivity(), contacts);
				    
				} else {
				if(recentContacts.size() == 2) {
				    contacts = recentContacts;
				    gridAdapter = new ChatListAdapter(getActivity(), contacts);
				    
				} else if (recentContacts.size() <= 4) {

				    // Any other count below four is topped up with random older chat contacts
				    // not shown yet, up to four.
				    for (int i = 0; i < recentContacts.size(); i++) {

					contacts.add(recentContacts.get(i));
				    }
				    arrayList = DatabaseHelper.getChatPeople();
				    // Each candidate is removed from arrayList when picked, so none is tried
				    // twice, and the loop ends at four contacts or when candidates run out. For
				    // example, 1 recent profile and 5 chat people, one of them the same person,
				    // gives up to 4 contacts.
				    while (contacts.size() < 4 && arrayList.size() > 0) {

					ContactDetails picked = arrayList.remove(random.nextInt(arrayList.size()));
					// one person may come back from both lists: compare their chat user names
					boolean shown = false;
					for (ContactDetails contact : contacts) {
					// Two entries count as the same person when their tags match, including when
					// both tags are null.
					shown = shown || TextUtils.equals(contact.getTag(), picked.getTag());
					}
					if (!shown) {
					contacts.add(picked);
					}
					}

				} 
				else {
				    
				    // Reached only with more than four profiles: random indexes are drawn until
				    // four entries not already in contacts are added. For example, with 6
				    // profiles, repeated draws are skipped.
				    int randomIndex = 0;
				    for(int i = 0 ;i<4;)
				    {
					randomIndex = random.nextInt(recentContacts.size());
					if (!contacts.contains(recentContacts.get(randomIndex))) {
					    contacts.add(recentContacts.get(randomIndex));
					    i++;
					  
					}
				    }
				}
				
				// Each branch of the size check falls through to here, so the grid always shows
				// what contacts holds at this point.
				gridAdapter = new ChatListAdapter(getActivity(), contacts);
				}
			} catch (Exception e) {
				// After an exception, gridAdapter keeps whatever value it had before, which the
				// null check below allows for.
				e.printStackTrace();
			}

			if (gridAdapter != null) {
				gridView.setAdapter(gridAdapter);
			}

			// An empty result shows the share prompt, any contact shows the start-chat grid, and
			// the conversation list stays hidden either way.
			if (contacts.size() == 0) {
				getListView().setVisibility(View.GONE);
				startChatLayout.setVisibility(View.GONE);
				shareContactLayout.setVisibility(View.VISIBLE);
			} else {
				getListView().setVisibility(View.GONE);
				startChatLayout.setVisibility(View.VISIBLE);
				shareContactLayout.setVisibility(View.GONE);
			}

		} else {

			// With the preference off, only the share prompt is visible.
			shareContactLayout.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
			startChatLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		ActionBar actinBar = getSherlockActivity().getSupportActionBar();
		// The custom action bar's default title is hidden and its plain text view shows the chats
		// label instead.
		actinBar.getCustomView().findViewById(R.id.actionBarTitle).setVisibility(View.GONE);
		TextView title = (TextView) actinBar.getCustomView().findViewById(R.id.text);
		title.setTypeface(FontLoader.getLightFont(getActivity()));
		title.setText(getResources().getString(R.string.chats));
		title.setVisibility(View.VISIBLE);

		setHasOptionsMenu(true);
		listView = getListView();
		// The list gets its click and long-click handlers here, after the activity exists, because
		// getListView needs the created view.
		listView.setOnItemClickListener(new ConversationItemClickListener(this));
		listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));

		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.getCustomView().findViewById(R.id.search).setVisibility(View.GONE);
		actionBar.getCustomView().findViewById(R.id.chat).setVisibility(View.VISIBLE);
		actionBar.getCustomView().findViewById(R.id.chat).setOnClickListener(new FavoritesClickListener(this));

		gridView.setOnItemClickListener(new ChatOpenClickListener(this));

		composeButton.setOnClickListener(new FavoritesNavClickListener(this));
		shareContactsButton.setOnClickListener(new ShareContactsClickListener(this));

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

	}

	// Opens the chat screen for the conversation at the given position.
	static void openConversation(ConversationListFragment fragment, int position) {
		// The adapter item is a Cursor already moved to that row. Indexes 1, 2, 12 and 13 rely on
		// the column order of tbl_conversations returned by SELECT *, and only the image URL is
		// looked up by name.
		Cursor cursor = (Cursor) fragment.conversationAdapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_CONTACT_ID", cursor.getString(1));
		bundle.putString("BUNDLE_CONTACT_NAME", cursor.getString(2));
		bundle.putString("BUNDLE_CONTACT_THUMB_URL", cursor.getString(cursor.getColumnIndex("conversation_image_url")));
		bundle.putString("BUNDLE_CONTACT_APPID", cursor.getString(12));
		bundle.putString("BUNDLE_CONTACT_MO", cursor.getString(13));
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing ChatActivity in the task forward and finishes
		// the screens above it, rather than stacking another.
		fragment.startActivity(new Intent(fragment.getActivity(), ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(bundle));
	}

	/* ================== Database Queries ==================== */

	static Cursor queryChatConversations() {

		// Only rows with conversation_chat_flag 1 count, grouped to one row per conversation_id,
		// and the groups are ordered newest first by conversation_time.
		String query = "SELECT * " + " FROM tbl_conversations " + " WHERE " + " conversation_chat_flag = 1"
		+
		" GROUP BY conversation_id" + " ORDER BY conversation_time DESC";
		// The caller receives an open cursor and is responsible for closing it.
		Cursor cursor = DatabaseHelper.database.rawQuery(query, null);
		return cursor;

	}

	/* ================== UI ==================== */

	final void showConversationMenu(int position) {
		// Any exception, such as having no row at the position, is swallowed and no menu appears.
		try {
			Cursor cursor = (Cursor) conversationAdapter.getItem(position);
			String[] options = { getResources().getString(R.string.View_Profile), getResources().getString(R.string.Delete_Conversation),
					getResources().getString(R.string.Delete_All_Conversations) };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The listener gets the row's cursor and position, and receives the chosen index in
			// the order of the options array: 0 view profile, 1 delete one conversation, 2 delete
			// all.
			builder.setItems(options, new ConversationOptionsListener(this, cursor,position));
			optionsDialog = builder.create();
			optionsDialog.setCanceledOnTouchOutside(true);
			optionsDialog.show();
		} catch (Exception e) {
		}
	}

	/* ================== Message Options ==================== */

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes items already in the menu before the superclass runs.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
}
