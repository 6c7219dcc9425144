package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import org.robolectric.Robolectric;

import backend.BackendServer;

/** A phone that has finished registration with the backend replacement, opened from the launcher. */
public final class MainScreen {

	static final String MO = "+96170111222";

	private MainScreen() {
	}

	/** Clears prefs and backend state, registers MO there and leaves the prefs registration leaves. */
	public static void registeredPhone() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().clear().commit();
		Host.phone(Host.IMSI);
		Host.backend();
		BackendServer.reset();
		BackendServer.registerPhone(MO, "Me");
		// A fresh phone: the app's tables in this test's files, no sync left from another test.
		new DatabaseHelper();
		MainActivity.contactSyncTask = null;
		Host.pref("MO", MO);
		Host.pref("KEY", BackendServer.keyFor(MO));
		Host.pref("IMSI_REG", Host.IMSI);
		Host.pref("userId", MO);
		Host.pref("userName", "Me");
		Host.pref("MCC", "415");
		Host.pref("STEP_REG_DISCLAIMER", "1");
		Host.pref("STEP_REG_SHARE_CONTACTS", "1");
		Host.pref("STEP_REG_CAPTCHA", "1");
		Host.pref("STEP_REG_PROFILE", "1");
		Host.pref("step_reg_complete", "1");
		Host.pref("step_reg_done", "1");
		Host.pref("update_phonebook", "1");
	}

	/** The launcher, then the main screen the splash opens. */
	public static MainActivity open() {
		Activity splash = Host.launch();
		Host.idle(1500);
		Activity next = Host.follow(splash);
		if (!(next instanceof MainActivity))
			throw new AssertionError("launcher opened " + next);
		Host.idle(0);
		return (MainActivity) next;
	}

	static ListFragment menu(MainActivity main) {
		return (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/** Taps the menu row with this title and lets the page come up. */
	public static void tapRow(MainActivity main, int title) {
		ListFragment menu = menu(main);
		ListView list = menu.getListView();
		String text = main.getString(title);
		for (int i = 0; i < menu.getListAdapter().getCount(); i++) {
			if (((LeftMenuItem) menu.getListAdapter().getItem(i)).title.toString().equals(text)) {
				list.performItemClick(null, i, i);
				Host.idle(0);
				return;
			}
		}
		throw new AssertionError("no menu row " + text);
	}

	static Fragment page(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The phone's address book as the contacts provider gives it: {name, number} rows. */
	public static void phoneBook(final String[]... contacts) {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		PhoneBook.rows = contacts;
	}

	public static class PhoneBook extends ContentProvider {
		static String[][] rows = new String[0][];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.length; i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					if (projection[c].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
						row[c] = rows[i][0];
					else if (projection[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER))
						row[c] = rows[i][1];
					else
						row[c] = String.valueOf(i + 1);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
