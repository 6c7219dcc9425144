package com.tormeria.whozcallinggdirectory.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.AbsListView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendEndpoints;
import backend.BackendServer;
import backend.BackendStore;

/** Searches from the main screen of a registered phone, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void nameSearchListsTheKnownUserAndAnUnknownNameOpensNoResult() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		Activity results = SearchSetup.search(main, "Rania");
		assertTrue(String.valueOf(results), results instanceof ResultActivity);
		AbsListView list = (AbsListView) results.findViewById(R.id.mGridView);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Host.texts(results).contains("Rania Haddad"));

		Activity none = SearchSetup.search(main, "Nobody Known");
		assertEquals(NoResultActivity.class, none.getClass());
	}

	@Test
	public void numberSearchOpensTheProfileTabsAndAnUnknownNumberTakesASuggestedName() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		Activity profile = SearchSetup.search(main, "70 222 222");
		assertEquals(ResByNumberActivity.class, profile.getClass());
		assertTrue(Host.texts(profile).contains("Rania Haddad"));
		ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// turned, the screen is made again with its tabs
		Activity turned = Robolectric.buildActivity(ResByNumberActivity.class, profile.getIntent()).setup().recreate().get();
		Host.idle(0);
		assertTrue(Host.texts(turned).contains("Rania Haddad"));

		Activity suggest = SearchSetup.search(main, "70333333");
		assertEquals(NoResultFound_SuggestionActivity.class, suggest.getClass());
		suggest.findViewById(R.id.NoResultFound_Suggestion_suggest_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialogEditext)).setText("Pizza Corner");
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(Host.waitFor(() -> suggest.isFinishing(), 10000));

		Activity found = SearchSetup.search(main, "70333333");
		assertEquals(ResByNumberActivity.class, found.getClass());
		assertTrue(Host.texts(found).contains("Pizza Corner"));
	}

	@Test
	public void friendsInCommonShowOnlyTheSpinnerWhileLoadingAndTheirRefreshAfterAFailedLoadStaysWhenOffline() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		CountDownLatch loading = new CountDownLatch(1);
		BackendServer.register("SelectFofNb", r -> {
			loading.await(10, TimeUnit.SECONDS);
			return "down";
		});
		Activity profile = SearchSetup.search(main, "70222222");
		// The pager's first tab, under the tag its FragmentPagerAdapter gives it.
		final FofUserFragment fof = (FofUserFragment) ((ResByNumberActivity) profile).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		try {
			assertEquals(View.VISIBLE, fof.progressBar.getVisibility());
			assertEquals(View.GONE, fof.refreshText.getVisibility());
			assertEquals(View.GONE, fof.refreshButton.getVisibility());
		} finally {
			loading.countDown();
			BackendEndpoints.installDefaults();
		}
		assertTrue(Host.waitFor(() -> fof.refreshButton.getVisibility() == View.VISIBLE, 10000));

		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		fof.refreshButton.performClick();
		assertEquals(profile.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, fof.refreshButton.getVisibility());
	}

	@Test
	public void searchCaptchaRefreshesOnAWrongAnswerAndRepeatsTheSearchOnTheRightOne() throws Exception {
		((ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE)).setText("70222222");
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		BackendServer.requireSearchCaptcha(SearchSetup.ME);
		CaptchaActivity captcha = (CaptchaActivity) SearchSetup.overlaySearch(main);
		String first = BackendServer.captchaFor(SearchSetup.ME);
		assertNotNull(first);

		captcha.captchaText.setText("wrong");
		captcha.findViewById(R.id.submitbutton).performClick();
		assertTrue(Host.waitFor(() -> captcha.getString(R.string.wrongcaptcha).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("", captcha.captchaText.getText().toString());
		assertFalse(captcha.isFinishing());

		captcha.captchaText.setText(BackendServer.captchaFor(SearchSetup.ME));
		captcha.findViewById(R.id.submitbutton).performClick();
		Activity results = SearchSetup.next(captcha);
		assertEquals(ResByNumberActivity.class, results.getClass());
		assertTrue(Host.texts(results).contains("Rania Haddad"));
		assertTrue(captcha.isFinishing());
	}

	@Test
	public void mainBoxSearchAnsweredWithACaptchaOpensItAndThenTheResults() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		BackendServer.requireSearchCaptcha(SearchSetup.ME);
		Activity captcha = SearchSetup.search(main, "Rania");
		assertEquals(CaptchaActivity.class, captcha.getClass());

		((CaptchaActivity) captcha).captchaText.setText(BackendServer.captchaFor(SearchSetup.ME));
		captcha.findViewById(R.id.submitbutton).performClick();
		assertEquals(ResultActivity.class, SearchSetup.next(captcha).getClass());
	}

	@Test
	public void serverDownOpensTheSearchErrorScreenAndRetryFindsTheUserOnceItIsBack() throws Exception {
		BackendServer server = BackendServer.start(0);
		int port = server.getPort();
		MainActivity main = SearchSetup.registeredMain(server);
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		server.stop();
		Activity error = SearchSetup.search(main, "Rania");
		assertEquals(SearchErrorActivity.class, error.getClass());

		error.findViewById(R.id.Retry).performClick();
		Host.waitFor(() -> false, 1500);
		assertFalse(error.isFinishing());
		assertNull(Shadows.shadowOf(error).getNextStartedActivity());

		server = BackendServer.start(port);
		try {
			error.findViewById(R.id.Retry).performClick();
			Activity results = SearchSetup.next(error);
			assertEquals(ResultActivity.class, results.getClass());
			assertTrue(Host.texts(results).contains("Rania Haddad"));
			assertTrue(error.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void offlineSearchOpensTheErrorScreenAndRetryOnlineFindsTheUser() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		Activity error = SearchSetup.search(main, "Rania");
		assertEquals(SearchErrorActivity.class, error.getClass());

		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
		error.findViewById(R.id.Retry).performClick();
		Activity results = SearchSetup.next(error);
		assertEquals(ResultActivity.class, results.getClass());
		assertTrue(Host.texts(results).contains("Rania Haddad"));
	}

	private static final Set<String> HADDADS = new HashSet<String>(Arrays.asList("Rania Haddad", "Karim Haddad", "Nour Haddad"));

	/** Three registered Haddads, then the name search for them, shown pageSize at a time; the caller restores the page size. */
	private static Activity searchThreeHaddads(int pageSize) throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		BackendServer.registerPhone("+96170222223", "Karim Haddad");
		BackendServer.registerPhone("+96170222224", "Nour Haddad");
		BackendServer.pageSize = pageSize;
		return SearchSetup.search(main, "Haddad");
	}

	@Test
	public void loadMoreRowAppendsTheNextPageOfNamesAndARetryOfAFailedOneFillsTheSameList() throws Exception {
		int pageSize = BackendServer.pageSize;
		try {
			Activity results = searchThreeHaddads(1);
			final AbsListView list = (AbsListView) results.findViewById(R.id.mGridView);
			assertEquals(2, list.getAdapter().getCount());
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			assertTrue(Host.waitFor(() -> names(list).size() == 3 && list.getAdapter().getCount() == 3, 10000));

			BackendServer.register("SearchByName", r -> "down");
			list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
			Activity error = SearchSetup.next(results);
			assertEquals(SearchErrorActivity.class, error.getClass());
			BackendEndpoints.installDefaults();
			error.findViewById(R.id.Retry).performClick();
			assertTrue(Host.waitFor(() -> names(list).equals(HADDADS), 10000));
			assertEquals(3, list.getAdapter().getCount());
			assertNull(Shadows.shadowOf(error).getNextStartedActivity());
		} finally {
			BackendServer.pageSize = pageSize;
			BackendEndpoints.installDefaults();
		}
	}

	@Test
	public void loadMoreRowTappedTwiceLosesNoName() throws Exception {
		int pageSize = BackendServer.pageSize;
		try {
			Activity results = searchThreeHaddads(2);
			final AbsListView list = (AbsListView) results.findViewById(R.id.mGridView);
			assertEquals(3, list.getAdapter().getCount());
			final int[] pages = new int[1];
			Host.app().registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					pages[0]++;
				}
			}, new IntentFilter("update_favorites_results"));
			list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
			list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
			assertTrue(Host.waitFor(() -> pages[0] == 2, 10000));
			Host.idle(0);
			assertEquals(HADDADS, names(list));
			assertEquals(3, list.getAdapter().getCount());
		} finally {
			BackendServer.pageSize = pageSize;
		}
	}

	@Test
	public void leavingNameResultsKeepsEachWithItsPictureInTheHistory() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170555551", "Lina Saab");
		BackendServer.registerPhone("+96170555552", "Omar Saab");
		BackendStore.find("+96170555551").imageUrl = BackendStore.find("+96170555552").imageUrl = "http://127.0.0.1:9/face.png";
		SearchSetup.search(main, "Saab").onBackPressed();
		Cursor rows = DatabaseHelper.database.rawQuery("SELECT search_img_url FROM tbl_search_history WHERE search_name LIKE ?", new String[] { "%Saab" });
		assertEquals(2, rows.getCount());
		assertTrue(rows.moveToFirst());
		assertEquals("http://127.0.0.1:9/face.png", rows.getString(0));
	}

	private static Set<String> names(AbsListView list) {
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((CallerProfile) list.getAdapter().getItem(i)).city);
		return names;
	}
}
