/*
 * Screen listing the stored favorite contacts in a sticky-header list, with a custom action bar
 * holding a title, a back button and a search field. Contacts come from the DatabaseHelper
 * singleton and are loaded into a fresh StickyContactAdapter by refreshFavorites. When nothing is
 * stored, refreshFavorites picks between the share prompt and the empty-list message. A receiver
 * for the "update_favorites" broadcast is registered only between onResume and onPause, and
 * onCreate posts a RefreshRunnable to a Handler.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.StickyContactAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("NewApi")
public class FavoritesActivity extends SherlockActivity {

	Activity activity;
	private StickyListHeadersListView favoritesList;
	LinearLayout noFavoritesLayout;

	com.tormeria.whozcallinggdirectory.adapters.StickyContactAdapter adapter;
	ArrayList<ContactDetails> favorites;
	private DatabaseHelper favoritesStore;

	private TextView actionBarTitle;
	private EditText searchEdit;
	private ImageButton searchButton;

	private ImageButton backButton;
	private RelativeLayout shareContactLayout;
	private TextView shareText, shareTitle, shareContactsButton, emptyText;

	/**
	 * Holds this activity. It is registered in onResume and unregistered in onPause, so the two
	 * calls stay paired and broadcasts sent while paused are not received.
	 */
	private BroadcastReceiver updateReceiver = new FavoritesReceiver(this);

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(updateReceiver);
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_favorites");
		registerReceiver(updateReceiver, filter);
	};

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		// Kept as the Context handed to the font loader and the adapter.
		activity = this;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(R.layout.action_bar_favorites,
				null);
		actionBarTitle = (TextView) view.findViewById(R.id.actionBarTitle);
		backButton = (ImageButton) view.findViewById(R.id.backButton);

		noFavoritesLayout = (LinearLayout) findViewById(R.id.NoFavoritesLayout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		searchButton = (ImageButton) view.findViewById(R.id.search);
		searchEdit = (EditText) view.findViewById(R.id.editText);

		searchEdit.setTypeface(FontLoader.getRegularFont(activity));
		searchEdit.addTextChangedListener(new FavoritesFilterTextWatcher(this));

		backButton.setOnClickListener(new BackClickListener2(this));
		searchButton.setOnClickListener(new NoOpClickListener(this));

		actionBarTitle.setTypeface(FontLoader.getLightFont(this));
		actionBarTitle.setText(getResources().getString(R.string.Favorites));

		getSupportActionBar().setCustomView(view);

		favoritesList = (StickyListHeadersListView) findViewById(R.id.list);

		shareContactLayout = (RelativeLayout) findViewById(R.id.shareContactLayout);
		shareText = (TextView) findViewById(R.id.share_text);
		shareTitle = (TextView) findViewById(R.id.share_title);
		shareContactsButton = (TextView) findViewById(R.id.btn_shareContacts);

		shareText.setTypeface(FontLoader.getRegularFont(activity));
		shareTitle.setTypeface(FontLoader.getRegularFont(activity),
				Typeface.BOLD);
		shareContactsButton.setTypeface(FontLoader.getRegularFont(activity));
		shareContactsButton
				.setOnClickListener(new ShareContactClickListener(this));

		favoritesList.setOnItemClickListener(new ContactItemClickListener3(this));

		favoritesStore = DatabaseHelper.getInstance();
		// Posting defers RefreshRunnable until onCreate has returned, by which time every view
		// above has been looked up.
		new Handler().post(new RefreshRunnable(this));

	}

	/**
	 * Re-reads the profiles and replaces the adapter on each call rather than updating the old
	 * one.
	 */
	public final void refreshFavorites() {
		favorites = favoritesStore.getProfiles();
		adapter = new StickyContactAdapter(activity, favorites);
		favoritesList.setDrawingListUnderStickyHeader(true);
		favoritesList.setAreHeadersSticky(true);
		favoritesList.setAdapter(adapter);
		// With an empty list, a KEY_CONTACT_TO_SHARE pref of anything other than "1" shows the
		// share prompt alone. A value of "1" shows the no-favorites layout with the
		// nofavoritesTextFrag text. A non-empty list hides both.
		if (favorites.size() == 0) {
			noFavoritesLayout.setVisibility(View.VISIBLE);

			if (!AppUtilities.getPrefString(activity, "KEY_CONTACT_TO_SHARE")
					.equals("1")) {
				shareContactLayout.setVisibility(View.VISIBLE);
				noFavoritesLayout.setVisibility(View.GONE);
			} else {
				noFavoritesLayout.setVisibility(View.VISIBLE);
				shareContactLayout.setVisibility(View.GONE);
				emptyText.setText(getResources().getString(
						R.string.nofavoritesTextFrag));
			}

		} else {
			noFavoritesLayout.setVisibility(View.GONE);
			shareContactLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clears every item so the action bar shows no options; returning true still lets the
		// empty menu be displayed.
		menu.clear();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Hides the soft keyboard opened by the search field before the activity finishes.
		InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imn.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		super.onBackPressed();
	}
}
