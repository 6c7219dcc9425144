package com.tormeria.whozcallinggdirectory.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.BackendStore;

/** The main screen of a registered phone, opened from the launcher, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static final String FRIEND = "+96170333444";

	@Before
	public void setUp() throws Exception {
		MainScreen.registeredPhone();
	}

	@Test
	public void eachMenuRowOpensItsPage() {
		MainActivity main = MainScreen.open();
		assertNotNull(MainScreen.menu(main));
		int[] rows = { R.string.chat, R.string.peopleYouMayKnow_small, R.string.History, R.string.notifications,
				R.string.Report, R.string.Premium, R.string.Settings };
		String[] tags = { "CHAT", "FOF", "HISTORY", "NOTIFICATIONS", "REPORT", "PREMIUM", "SETTINGS" };
		for (int i = 0; i < rows.length; i++) {
			MainScreen.tapRow(main, rows[i]);
			Fragment page = MainScreen.page(main, tags[i]);
			assertTrue(tags[i], page != null && page.isAdded());
		}
		MainScreen.tapRow(main, R.string.home);
		for (String tag : tags)
			assertTrue(tag, MainScreen.page(main, tag) == null || !MainScreen.page(main, tag).isAdded());
		while (Host.nextStarted() != null)
			;
		MainScreen.tapRow(main, R.string.Favorites_small);
		Intent favourites = Host.nextStarted();
		assertEquals(FavoritesActivity.class.getName(), favourites.getComponent().getClassName());
	}

	@Test
	public void phoneContactThatIsAUserBecomesAFavourite() throws Exception {
		BackendServer.registerPhone(FRIEND, "Friend");
		MainScreen.phoneBook(new String[] { "Friend Phone", "70 333 444" }, new String[] { "Plumber", "70 999 888" });
		Host.pref("KEY_CONTACT_TO_SHARE", "1");
		final MainActivity main = MainScreen.open();
		assertTrue(names(DatabaseHelper.getProfiles()).toString(),
				Host.waitFor(() -> names(DatabaseHelper.getProfiles()).contains("Friend Phone"), 10000));
		assertEquals(1, DatabaseHelper.getProfiles().size());
		assertTrue(BackendStore.hasContact(MainScreen.MO.substring(1), "+96170999888"));
		assertTrue(Host.texts(main).toString(), Host.waitFor(() -> Host.texts(main).contains("Friend Phone"), 5000));
	}

	/**
	 * The main screen, once the update check's fetch of the first page of people who have my number
	 * (REFRESHID) has stored them and told its listeners, so that later loads and taps run alone.
	 */
	private static MainActivity openAfterTheStartUpFetch() throws Exception {
		final boolean[] fetched = {false};
		Host.app().registerReceiver(new android.content.BroadcastReceiver() {
			public void onReceive(Context context, android.content.Intent intent) {
				fetched[0] = true;
			}
		}, new android.content.IntentFilter("UPDATE_CONTACT_LIST"));
		Host.pref("KEY_CONTACT_TO_SHARE", "1");
		final MainActivity main = MainScreen.open();
		assertTrue(Host.waitFor(() -> fetched[0], 10000));
		return main;
	}

	@Test
	public void peopleYouMayKnowComeFromTheBackendsContactLists() throws Exception {
		BackendServer.registerPhone(FRIEND, "Someone Who Knows Me");
		BackendStore.putContacts(FRIEND, Arrays.asList(MainScreen.MO), true);
		Host.pref("KEY_CONTACT_TO_SHARE", "1");
		final MainActivity main = MainScreen.open();
		MainScreen.menu(main).getView().findViewById(R.id.fof_header).performClick();
		Host.idle(0);
		assertTrue(MainScreen.page(main, "FOF").isAdded());
		assertTrue(Host.waitFor(() -> Host.texts(main).contains("Someone Who Knows Me"), 10000));
	}

	@Test
	public void refreshAddsTheNextPageOfPeopleAndOfflineOnlySaysSo() throws Exception {
		for (int i = 0; i < 3; i++) {
			BackendServer.registerPhone("+9617033344" + i, "Knows Me " + i);
			BackendStore.putContacts("+9617033344" + i, Arrays.asList(MainScreen.MO), true);
		}
		int pageSize = BackendServer.pageSize;
		BackendServer.pageSize = 2;
		try {
			final MainActivity main = openAfterTheStartUpFetch();
			MainScreen.menu(main).getView().findViewById(R.id.fof_header).performClick();
			Host.idle(0);
			final ContactListFragment page = (ContactListFragment) MainScreen.page(main, "FOF");
			assertTrue(Host.waitFor(() -> page.contacts.size() == 3 && page.adapter != null
					&& (page.loadTask == null || page.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED), 10000));

			ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = cm.getActiveNetworkInfo();
			Shadows.shadowOf(cm).setActiveNetworkInfo(null);
			page.refreshButton.performClick();
			assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, page.refreshButton.getVisibility());

			Shadows.shadowOf(cm).setActiveNetworkInfo(online);
			page.refreshButton.performClick();
			assertTrue(Host.waitFor(() -> names(page.contacts).containsAll(Arrays.asList("Knows Me 0", "Knows Me 1", "Knows Me 2")), 10000));
			Host.idle(500);
			assertEquals(View.GONE, page.progressBar.getVisibility());
			assertEquals(3, page.listView.getAdapter().getCount());

			// The last page: nothing to ask for and nothing said about the network.
			page.refreshButton.performClick();
			Host.idle(0);
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			BackendServer.pageSize = pageSize;
		}
	}

	@Test
	public void chatsPageGridShowsAFriendWhoIsAlsoAnOlderChatPersonOnceAndTheTapOpensTheirChat() throws Exception {
		BackendServer.registerPhone(FRIEND, "Someone Who Knows Me");
		BackendStore.putContacts(FRIEND, Arrays.asList(MainScreen.MO), true);
		// In my phone book too, so the friends' sync stores them as a profile.
		MainScreen.phoneBook(new String[] { "Friend Phone", "70 333 444" });
		final MainActivity main = openAfterTheStartUpFetch();
		assertTrue(Host.waitFor(() -> DatabaseHelper.getProfiles().size() == 1, 10000));
		assertEquals(1, DatabaseHelper.getChatPeople().size());
		MainScreen.tapRow(main, R.string.chat);
		final android.widget.GridView grid = (android.widget.GridView) MainScreen.page(main, "CHAT").getView().findViewById(R.id.mGridView);
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null, 10000));
		assertEquals(1, grid.getAdapter().getCount());
		while (Host.nextStarted() != null)
			;
		grid.performItemClick(null, 0, 0);
		assertEquals(BackendStore.find(FRIEND).username + "@" + BackendServer.xmppServer, Host.nextStarted().getStringExtra("BUNDLE_CONTACT_ID"));
	}

	@Test
	public void historyNotificationsAndReportsListTheirRows() throws Exception {
		post("Report", new JSONObject().put("MO", MainScreen.MO).put("MOREPORTED", "+96170555666")
				.put("NAMEREPORTED", "Spam Caller").put("REASON", "spam").put("IMAGEURL", "0"));
		final MainActivity main = MainScreen.open();
		DatabaseHelper.getInstance().insertSearchHistory("Searched Person", "+96170777888", "0", "0", "0", "0", "0", "0",
				"2026-12-16 10:00:00", "961", "Lebanon", "0", "0", "0", "0", "0", "0");
		DatabaseHelper.insertNotification("7", "A notice text", "A notice title", "1", "0");

		MainScreen.tapRow(main, R.string.History);
		assertTrue(Host.texts(main).contains("Searched Person"));
		MainScreen.tapRow(main, R.string.notifications);
		assertTrue(Host.texts(main).contains("A notice title"));
		assertTrue(Host.waitFor(() -> Host.pref("REPORT_UPDATED").equals("1"), 10000));
		MainScreen.tapRow(main, R.string.Report);
		assertTrue(Host.waitFor(() -> Host.texts(main).contains("Spam Caller"), 5000));
	}

	@Test
	public void premiumShowsTheQuotaAndBuyingOrFreeAnswersUnpaid() throws Exception {
		MainActivity main = MainScreen.open();
		assertTrue(Host.waitFor(() -> Host.pref("NBOFREQUEST").equals("0"), 10000));
		Host.pref("NBOFREQUEST", "5");
		MainScreen.tapRow(main, R.string.Premium);
		android.view.View page = MainScreen.page(main, "PREMIUM").getView();
		assertEquals(main.getString(R.string.request_quota_message, "5"),
				((TextView) page.findViewById(R.id.subscription_number)).getText().toString());

		page.findViewById(R.id.buy_premium).performClick();
		assertEquals(main.getString(R.string.billing_unavailable), dialogText());
		page.findViewById(R.id.get_for_free).performClick();
		assertEquals(main.getString(R.string.share_app_text), dialogText());
		assertEquals("0", Host.pref("PREMIUM"));
	}

	@Test
	public void startUpChecksForUpdatesAndStartsTheChatService() throws Exception {
		BackendServer.offerUpdate("99.0", "A new version is out", "", false);
		MainActivity main = MainScreen.open();
		assertNotNull(Host.service(Xmpp_service.class));
		assertTrue(Host.waitFor(() -> Host.pref("KEYUPDATE").equals("1"), 10000));
		assertTrue(Host.waitFor(() -> "A new version is out".equals(dialogText()), 5000));
	}

	@Test
	public void forcedUpdateAndBanShowTheBackendsMessage() throws Exception {
		BackendServer.offerUpdate("1.1", "Update to go on", "", true);
		MainScreen.open();
		assertTrue(Host.waitFor(() -> "Update to go on".equals(dialogText()), 10000));
		assertEquals("1", Host.pref("FORCE"));

		MainScreen.registeredPhone();
		BackendServer.ban(MainScreen.MO, "This phone is banned");
		MainScreen.open();
		assertTrue(Host.waitFor(() -> "This phone is banned".equals(dialogText()), 10000));
		assertEquals("1", Host.pref("BAN"));
	}

	@Test
	public void backendAsksThePrivacyChoiceOnceOkKeepsItAndAllowMakesTheNumberVisible() throws Exception {
		BackendStore.registered(MainScreen.MO).privacy = "1";
		BackendServer.askPrivacy(MainScreen.MO);
		MainActivity asked = openOnceCheckedFor("1");
		asked.privacyDialog.findViewById(R.id.okLayout).performClick();
		Host.idle(500);
		assertFalse(asked.privacyDialog.isShowing());
		assertEquals("1", BackendStore.registered(MainScreen.MO).privacy);

		BackendServer.askPrivacy(MainScreen.MO);
		asked = openOnceCheckedFor("1");
		assertTrue(asked.privacyDialog.isShowing());
		asked.privacyDialog.findViewById(R.id.no).performClick();
		assertTrue(Host.waitFor(() -> BackendStore.registered(MainScreen.MO).privacy.equals("0"), 10000));
		assertNull(openOnceCheckedFor("0").privacyDialog);
	}

	/**
	 * The launcher's main screen, resumed once its update check has saved this ISPRIVACYDIALOG: onResume
	 * shows the dialog from the saved flag, and the check of the same start races it.
	 */
	private static MainActivity openOnceCheckedFor(String privacyDialog) throws Exception {
		android.app.Activity splash = Host.launch();
		Host.idle(1500);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity()).create();
		assertTrue(Host.waitFor(() -> Host.pref("ISPRIVACYDIALOG").equals(privacyDialog), 10000));
		main.start().postCreate(null).resume().visible();
		Host.idle(0);
		return main.get();
	}

	@Test
	public void emptyAndErrorRepliesTakeTheirBranches() throws Exception {
		// A number the server does not know: CheckUpdates answers 100 and the app offers to register again.
		BackendServer.reset();
		MainActivity main = MainScreen.open();
		assertTrue(Host.waitFor(() -> main.getString(R.string.NotRegistered).equals(dialogText()), 10000));

		// A registered phone nobody knows: the people-you-may-know page says there are none.
		MainScreen.registeredPhone();
		Host.pref("KEY_CONTACT_TO_SHARE", "1");
		final MainActivity second = MainScreen.open();
		MainScreen.menu(second).getView().findViewById(R.id.fof_header).performClick();
		Host.idle(0);
		final String none = second.getString(R.string.no_fof);
		assertTrue(Host.texts(second).toString(), Host.waitFor(() -> Host.texts(second).contains(none), 10000));

		// No server at all: the main screen stays open and reports are fetched again on the next start.
		MainScreen.registeredPhone();
		Host.noServer();
		MainActivity offline = MainScreen.open();
		Host.waitFor(() -> false, 2000);
		assertFalse(offline.isFinishing());
		assertEquals("", Host.pref("REPORT_UPDATED"));
	}

	@Test
	public void languageShowsTheHomeMenuAndSettingsInFrenchThenArabic() throws Exception {
		MainActivity french = chooseLanguage(MainScreen.open(), 1);
		assertEquals(Arrays.asList("Aucun favori pour le moment", "Partager les contacts"), homeTexts(french));
		assertTrue(menuTitles(french).containsAll(Arrays.asList("Accueil", "Historique", "Favoris", "Paramètres")));
		MainScreen.tapRow(french, R.string.Settings);
		assertTrue(Host.texts(french).containsAll(Arrays.asList("Paramètres", "Nous contacter")));

		// A fresh start comes up in the device's language, with French saved.
		RuntimeEnvironment.setQualifiers("en");
		french = MainScreen.open();
		assertEquals(Arrays.asList("Aucun favori pour le moment", "Partager les contacts"), homeTexts(french));

		MainActivity arabic = chooseLanguage(french, 3);
		assertEquals(Arrays.asList("لا توجد مفضلة بعد", "مشاركة جهات الاتصال"), homeTexts(arabic));
		assertTrue(menuTitles(arabic).containsAll(Arrays.asList("الرئيسية", "السجل", "المفضلة", "الإعدادات")));
		MainScreen.tapRow(arabic, R.string.Settings);
		assertTrue(Host.texts(arabic).containsAll(Arrays.asList("الإعدادات", "اتصل بنا")));

		assertEquals(Arrays.asList("You have no favorites yet", "Share contacts"), homeTexts(chooseLanguage(arabic, 2)));
	}

	/** The home page's texts that only its layout sets. */
	private static java.util.List<String> homeTexts(MainActivity main) {
		return Arrays.asList(((TextView) main.findViewById(R.id.no_favorites_text)).getText().toString(),
				((TextView) main.findViewById(R.id.btn_shareContacts)).getText().toString());
	}

	/** Settings > General > Language, the language with this code, and the main screen it restarts. */
	private static MainActivity chooseLanguage(MainActivity main, int code) {
		MainScreen.tapRow(main, R.string.Settings);
		main.findViewById(R.id.generalLayout).performClick();
		Host.idle(0);
		android.app.Activity general = Host.follow(main);
		general.findViewById(R.id.languageLayout).performClick();
		Host.idle(0);
		android.app.ListActivity language = (android.app.ListActivity) Host.follow(general);
		for (int i = 0; i < language.getListView().getCount(); i++)
			if (((com.tormeria.whozcallinggdirectory.model.EmojiEntry) language.getListView().getItemAtPosition(i)).getCode() == code)
				language.getListView().performItemClick(null, i, i);
		Host.idle(0);
		return (MainActivity) Host.follow(language);
	}

	private static java.util.List<String> menuTitles(MainActivity main) {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (int i = 0; i < MainScreen.menu(main).getListAdapter().getCount(); i++)
			titles.add(((LeftMenuItem) MainScreen.menu(main).getListAdapter().getItem(i)).title);
		return titles;
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		TextView text = (TextView) dialog.findViewById(R.id.dialogText);
		return text == null ? null : text.getText().toString();
	}

	private static java.util.List<String> names(java.util.List<ContactDetails> contacts) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (ContactDetails c : contacts)
			out.add(c.getName());
		return out;
	}

	private static void post(String endpoint, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Host.backend.baseUrl() + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
