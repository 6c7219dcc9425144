package com.tormeria.whozcallinggdirectory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The maintenance check through the app against the backend replacement, and with no server at all. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceCheckTest {

	private Activity maintenanceScreen() {
		Host.phone(Host.IMSI);
		Host.pref("is_in_maintenance", "1");
		Host.pref("maintenance_retry_counter", "0");
		return Host.follow(Host.launch());
	}

	@Test
	public void backendInMaintenanceMetByANewPhoneShowsTheScreenUntilRetryFindsItBack() throws Exception {
		BackendServer backend = Host.backend();
		backend.setMaintenance(true);
		BackendServer.maintenanceDescription = "Back at noon";
		Host.phone(Host.IMSI);
		Activity splash = Host.launch();
		Host.idle(1500);
		Activity welcome = Host.follow(splash);
		welcome.findViewById(R.id.acceptandContinue).performClick();
		Activity number = Host.follow(welcome);
		final TextView code = (TextView) number.findViewById(R.id.enterCountryCode);
		assertTrue(Host.waitFor(() -> code.getText().length() > 0, 5000));
		((EditText) number.findViewById(R.id.enterNumber)).setText("71123456");
		number.findViewById(R.id.enterAccept).performClick();
		assertTrue(Host.waitFor(() -> Host.pref("is_in_maintenance").equals("1"), 20000));

		final Activity screen = Host.follow(Host.launch());
		assertTrue(screen instanceof ServerUnderMaintenanceActivity);
		assertTrue(Host.waitFor(() -> Host.pref("maintenance_retry_counter").equals("1"), 10000));
		assertFalse(screen.isFinishing());
		assertTrue(Host.texts(screen).contains("Back at noon"));
		assertEquals("1", Host.pref("is_in_maintenance"));

		backend.setMaintenance(false);
		screen.findViewById(R.id.retryMaintenance).performClick();
		assertTrue(Host.waitFor(() -> screen.isFinishing(), 10000));
		assertEquals("0", Host.pref("is_in_maintenance"));
		assertEquals(SplashScreen.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void noServerReachesTheErrorBranchWithoutACrash() throws Exception {
		Host.noServer();
		final Activity screen = maintenanceScreen();
		assertTrue(screen instanceof ServerUnderMaintenanceActivity);
		// A transport failure reads as "not in maintenance": the flag is cleared and the splash opens again.
		assertTrue(Host.waitFor(() -> screen.isFinishing(), 10000));
		assertEquals("0", Host.pref("is_in_maintenance"));
	}
}
