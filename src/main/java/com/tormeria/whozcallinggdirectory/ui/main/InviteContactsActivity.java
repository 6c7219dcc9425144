/*
 * Screen holding a sticky-header list under the same custom action bar layout as the favorites
 * screen: a title, a back button and a search field. An InviteContactsLoader is posted from
 * onCreate, and item clicks go to a ContactItemClickListener. showInviteChooser finds every app
 * that accepts a plain-text ACTION_SEND and builds one invite intent per app. It then shows those
 * apps in a dialog whose click listener carries the recipient.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.StickyContactAdapter2;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.KeyValue;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.tormeria.whozcallinggdirectory.utilities.StringSplitter;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InviteContactsActivity extends SherlockActivity {

	Activity activity;
	StickyListHeadersListView list;

	StickyContactAdapter2 adapter;
	ArrayList<KeyValue> contacts;
	DatabaseHelper contactManager;

	List<String> inviteNames;
	List<Intent> inviteIntents;

	private TextView actionBarTitle;
	private EditText searchEdit;
	private ImageButton searchButton;

	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_contacts);
		
		activity = this;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(R.layout.action_bar_favorites,
				null);
		actionBarTitle = (TextView) view.findViewById(R.id.actionBarTitle);
		backButton = (ImageButton) view.findViewById(R.id.backButton);

		
		searchButton = (ImageButton) view.findViewById(R.id.search);
		searchEdit = (EditText) view.findViewById(R.id.editText);

		searchEdit.setTypeface(FontLoader.getRegularFont(activity));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		backButton.setOnClickListener(new BackClickListener(this));
		searchButton.setOnClickListener(new EmptyClickListener(this));

		actionBarTitle.setTypeface(FontLoader.getLightFont(this));
		actionBarTitle.setText(getResources().getString(R.string.contacts));
		getSupportActionBar().setCustomView(view);
		contactManager = DatabaseHelper.getInstance();

		// The post runs only after onCreate returns, so list is already assigned below by the time
		// the loader runs.
		new Handler().post(new InviteContactsLoader(this));

		list = (StickyListHeadersListView) findViewById(R.id.list);
		list.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/**
	 * Shows a dialog listing the apps that can send a plain-text invite.
	 */
	static void showInviteChooser(InviteContactsActivity activity, String recipient) {
		try {
			boolean hasTargets = false;
			List<Drawable> icons = new ArrayList<Drawable>();
			activity.inviteNames = new ArrayList<String>();
			// This intent only serves the query; each target gets its own intent below.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			activity.inviteIntents = new ArrayList<Intent>();
			List<ResolveInfo> targets = activity.getPackageManager()
					.queryIntentActivities(sendIntent, 0);
			if (!targets.isEmpty()) {
				for (ResolveInfo info : targets) {
					Intent inviteIntent = new Intent(Intent.ACTION_SEND);
					inviteIntent.setType("text/plain");
					inviteIntent.putExtra(Intent.EXTRA_SUBJECT,
							activity.getString(R.string.app_name));
					// The message is the invite_text string, a space, then the SHARELINK pref read
					// through the application context.
					inviteIntent.putExtra(Intent.EXTRA_TEXT,
							activity.getResources().getString(R.string.invite_text)
									+ " "
									+ AppUtilities.getPrefString(
											ApplicationContext.getContext(),
											"SHARELINK"));
					// Setting the package limits each intent to the app it was built for.
					inviteIntent.setPackage(info.activityInfo.packageName);
					String label = info.activityInfo.loadLabel(
							activity.getPackageManager()).toString();
					// Labels that look like package names are cut to their last part
					if (label.startsWith("com")) {
						String[] parts = StringSplitter.split(label, ".");
						label = parts[parts.length - 1];
					}
					activity.inviteNames.add(label);
					icons.add(info.activityInfo.loadIcon(activity
							.getPackageManager()));
					activity.inviteIntents.add(inviteIntent);
					hasTargets = true;
				}
			}
			ShareAdapter appsAdapter = new ShareAdapter(activity,
					activity, activity.inviteNames, icons);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.inviteContacts);
			ListView appList = new ListView(activity);
			appList.setAdapter(appsAdapter);
			appList.setOnItemClickListener(new ShareItemClickListener(activity,
					recipient));
			builder.setView(appList);
			// When no app handles the send, no dialog appears and both lists stay empty.
			if (hasTargets) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
