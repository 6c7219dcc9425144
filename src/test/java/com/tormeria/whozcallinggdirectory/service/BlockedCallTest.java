package com.tormeria.whozcallinggdirectory.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tormeria.whozcallinggdirectory.DeviceTelephony;
import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.PhoneRunner;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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
}
