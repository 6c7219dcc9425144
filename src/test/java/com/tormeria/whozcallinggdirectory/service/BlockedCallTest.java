package com.tormeria.whozcallinggdirectory.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.tormeria.whozcallinggdirectory.DeviceTelephony;
import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.PhoneRunner;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** A caller on the blocked-calls list is hung up through the phone's hidden telephony interface. */
@RunWith(PhoneRunner.class)
public class BlockedCallTest {

	static final String OWN = "+96170111222";
	static final String BLOCKED = "+96171333444";

	private DeviceTelephony phone;

	@Before
	public void registeredPhone() throws Exception {
		phone = DeviceTelephony.install();
		BackendServer.reset();
		BackendServer.registerPhone(OWN, "Owner");
		Host.phone(Host.IMSI);
		Host.backend();
		for (String[] pref : new String[][] { { "MO", OWN }, { "userId", OWN }, { "IMSI_REG", Host.IMSI },
				{ "KEY", "0000000000000000" }, { "STEP_REG_DISCLAIMER", "1" }, { "step_reg_done", "1" },
				{ "CODE", "961" }, { "ALLOWCALLERID", "1" } })
			Host.pref(pref[0], pref[1]);
		Host.launch();
		Host.idle(1000);
		assertNotNull(Host.service(LocationService.class));
		DatabaseHelper.insertBlockedCallUser(BLOCKED, "Blocked caller", "", "", "1");
	}

	private static void ringing(String number) {
		Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Host.idle(0);
		TelephonyManager tm = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		Host.idle(0);
	}

	@Test
	public void blockedCallerIsHungUp() {
		ringing(BLOCKED);
		assertEquals(1, phone.endedCalls);
	}

	@Test
	public void otherCallerRings() {
		ringing("+96178999000");
		assertEquals(0, phone.endedCalls);
	}

	@Test
	public void numberTypedInSettingsWithoutItsCountryCodeIsHungUp() throws Exception {
		MainScreen.registeredPhone();
		MainActivity main = MainScreen.open();
		MainScreen.tapRow(main, R.string.Settings);
		click(main.findViewById(R.id.blockedLayout));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.Camera));
		final ListActivity calls = (ListActivity) Host.follow(main);
		final int listed = calls.getListView().getCount();
		click(calls.findViewById(R.id.btnAccept));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Host.idle(0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).setText("71 555 666");
		click(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue(Host.waitFor(() -> calls.getListView().getCount() == listed + 1, 10000));

		ringing("+96171555666");
		assertEquals(1, phone.endedCalls);
	}

	private static void click(View view) {
		view.performClick();
		Host.idle(0);
	}
}
