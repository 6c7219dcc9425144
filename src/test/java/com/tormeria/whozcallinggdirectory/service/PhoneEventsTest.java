package com.tormeria.whozcallinggdirectory.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.ui.main.MainScreen;
import com.tormeria.whozcallinggdirectory.widget.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The events the phone itself starts, delivered as the phone delivers them, to a registered phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEventsTest {

	static final String OWN = "+96170111222";
	static final String CALLER = "+96171333444";

	@Before
	public void registeredPhone() throws Exception {
		BackendServer.reset();
		Host.phone(Host.IMSI);
		Host.backend();
		BackendServer.registerPhone(OWN, "Owner");
		BackendServer.registerPhone(CALLER, "Rami Haddad");
		for (String[] pref : new String[][] { { "MO", OWN }, { "userId", OWN }, { "IMSI_REG", Host.IMSI },
				{ "KEY", "0000000000000000" }, { "STEP_REG_DISCLAIMER", "1" }, { "step_reg_done", "1" },
				{ "CODE", "961" }, { "ALLOWCALLERID", "1" }, { "ISOUTGOINGCALL", "1" } })
			Host.pref(pref[0], pref[1]);
		// The splash starts the caller-ID service, as it does on every launch.
		Host.launch();
		Host.idle(1000);
		assertNotNull(Host.service(LocationService.class));
	}

	private static void callState(int state, String number) {
		Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		Host.app().sendBroadcast(phoneState);
		Host.idle(0);
		TelephonyManager tm = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(state, number);
		Host.idle(0);
	}

	@Test
	public void incomingCallShowsTheCallersNameAndTheCallIsKeptInTheHistory() throws Exception {
		final LocationService service = (LocationService) Host.service(LocationService.class);
		callState(TelephonyManager.CALL_STATE_RINGING, CALLER);
		assertNotNull(service.popupView);
		assertTrue(Host.waitFor(() -> "Rami Haddad".equals(service.nameView.getText().toString()), 10000));

		callState(TelephonyManager.CALL_STATE_IDLE, CALLER);
		assertNull(service.popupView);
		CallerProfile kept = DatabaseHelper.getCallerId(CALLER);
		assertNotNull(kept);
		assertEquals("Rami Haddad", kept.city);

		// The repeat call shows the kept row on an opaque background, and no "0" for the missing location.
		callState(TelephonyManager.CALL_STATE_RINGING, CALLER);
		assertTrue(Host.waitFor(() -> LocationService.lookupTask.getStatus() == AsyncTask.Status.FINISHED, 10000));
		assertEquals(0xFF, ((ColorDrawable) service.popupView.getBackground()).getAlpha());
		assertTrue(Host.texts(service.popupView).contains("Rami Haddad"));
		assertFalse(Host.texts(service.popupView).toString(), Host.texts(service.popupView).contains("0"));
		callState(TelephonyManager.CALL_STATE_IDLE, CALLER);
	}

	@Test
	public void unknownCallerShowsItsNumberAndNoResultAndLeavesNoCallerIdEntry() throws Exception {
		Host.pref("SPEACH", "1");
		final LocationService service = (LocationService) Host.service(LocationService.class);
		callState(TelephonyManager.CALL_STATE_RINGING, "+96178999000");
		assertNotNull(service.popupView);
		final List<String> noResult = Arrays.asList("+96178999000", Host.app().getString(R.string.NoResultFound));
		assertTrue(Host.waitFor(() -> Host.texts(service.popupView).equals(noResult), 10000));
		callState(TelephonyManager.CALL_STATE_IDLE, "+96178999000");
		assertNull(DatabaseHelper.getCallerId("+96178999000"));
	}

	@Test
	public void outgoingCallToAKnownNumberShowsTheName() throws Exception {
		final LocationService service = (LocationService) Host.service(LocationService.class);
		Intent dialled = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, CALLER);
		Host.app().sendOrderedBroadcast(dialled, null);
		Host.idle(0);
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		assertNotNull(service.popupView);
		assertTrue(Host.waitFor(() -> "Rami Haddad".equals(service.nameView.getText().toString()), 10000));
		callState(TelephonyManager.CALL_STATE_IDLE, "");
	}

	@Test
	public void callFromAContactShowsNoPopUp() {
		MainScreen.phoneBook(new String[] { "Rami", CALLER });
		callState(TelephonyManager.CALL_STATE_RINGING, CALLER);
		assertNull(((LocationService) Host.service(LocationService.class)).popupView);
		callState(TelephonyManager.CALL_STATE_IDLE, CALLER);
	}

	@Test
	public void bootAndRestartStartTheServices() {
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(Host.app().getPackageName()));
		Host.idle(0);
		assertNotNull(Host.service(LocationService.class));

		Host.app().sendBroadcast(new Intent(Host.app(), WidgetProvider.class).setAction("ACTION_RESTART_SERVICE"));
		Host.idle(0);
		assertNotNull(Host.service(Xmpp_service.class));
	}
}
