package com.tormeria.whozcallinggdirectory.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.UpgradePremiumActivity;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;
import backend.BackendStore;

/** The screens reached from a search result: reporting a user and asking for a hidden number. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

	@Test
	public void reportFromTheNumberProfileIsStoredOnceAndASecondReportIsRefused() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170222222", "Rania Haddad");
		Activity profile = SearchSetup.search(main, "70222222");
		profile.findViewById(R.id.btn_report).performClick();
		final ReportActivity report = (ReportActivity) SearchSetup.next(profile);
		((CheckBox) report.findViewById(R.id.cb_report_NAME)).setChecked(true);
		((EditText) report.findViewById(R.id.report_reason)).setText("Rude name");
		View send = report.getSupportActionBar().getCustomView().findViewById(R.id.btnAccept);
		send.performClick();
		assertTrue(Host.waitFor(() -> report.findViewById(R.id.report_done).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, report.findViewById(R.id.report_exist).getVisibility());

		send.performClick();
		assertTrue(Host.waitFor(() -> report.findViewById(R.id.report_exist).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, report.findViewById(R.id.report_done).getVisibility());
	}

	@Test
	public void hiddenNumberRequestOfAnUnpaidUserGoesToPremiumAndTheServerRefusesIt() throws Exception {
		MainActivity main = SearchSetup.registeredMain();
		BackendServer.registerPhone("+96170444444", "Samir Khoury");
		BackendStore.find("+96170444444").privacy = "1";
		Activity results = SearchSetup.search(main, "Samir");
		AbsListView list = (AbsListView) results.findViewById(R.id.mGridView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final RequestUserActivity request = (RequestUserActivity) SearchSetup.next(results);
		// The plan the server gave at start (CheckUpdates): no premium.
		assertTrue(Host.waitFor(() -> Host.pref("PREMIUM").equals("0"), 10000));

		request.findViewById(R.id.RequestNumber).performClick();
		assertEquals(UpgradePremiumActivity.class.getName(), Shadows.shadowOf(request).getNextStartedActivity().getComponent().getClassName());

		// A phone that still believes it is premium is refused by the server (900) and shown why.
		Host.pref("PREMIUM", "1");
		request.findViewById(R.id.RequestNumber).performClick();
		final TextView status = (TextView) request.findViewById(R.id.status_request);
		assertTrue(Host.waitFor(() -> status.getVisibility() == View.VISIBLE && status.getText().length() > 0, 10000));
		assertNull(Shadows.shadowOf(request).getNextStartedActivity());
	}
}
