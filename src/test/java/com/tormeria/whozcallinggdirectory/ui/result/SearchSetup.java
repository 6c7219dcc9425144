package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.concurrent.Callable;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;

import org.robolectric.Shadows;

import backend.BackendServer;

/** A registered phone brought to its main screen, and searches typed into its search box. */
final class SearchSetup {

	static final String ME = "+96170111111";

	private SearchSetup() {
	}

	/** Registers ME in the backend, sets the prefs registration leaves and follows the launcher to MainActivity. */
	static MainActivity registeredMain() throws Exception {
		return registeredMain(null);
	}

	/** The same against the given server instead of the shared one (state is shared; only the address differs). */
	static MainActivity registeredMain(BackendServer server) throws Exception {
		BackendServer.reset();
		Host.phone(Host.IMSI);
		Host.backend();
		if (server != null) {
			Host.pref("Http_Link", server.baseUrl());
			Host.pref("Http_Link_callerid", server.callerIdUrl());
			Host.pref("KEY_MAINTENANCEURL", server.maintenanceUrl());
		}
		BackendServer.registerPhone(ME, "Me Tester");
		Host.pref("MO", ME);
		Host.pref("userId", ME);
		Host.pref("KEY", BackendServer.keyFor(ME));
		Host.pref("IMSI_REG", Host.IMSI);
		Host.pref("MCC", "415");
		Host.pref("MNC", "01");
		Host.pref("CODE", "961");
		Host.pref("STEP_REG_DISCLAIMER", "1");
		Host.pref("STEP_REG_SHARE_CONTACTS", "1");
		Host.pref("step_reg_done", "1");
		Host.pref("is_in_maintenance", "0");
		Activity splash = Host.launch();
		Host.idle(1500);
		Activity main = Host.follow(splash);
		if (!(main instanceof MainActivity))
			throw new AssertionError("launcher led to " + main);
		Host.idle(500);
		return (MainActivity) main;
	}

	/** Types the text into the main search box, presses search and brings up the screen the search opens. */
	static Activity search(final Activity from, String text) throws Exception {
		((EditText) from.findViewById(R.id.search_textt)).setText(text);
		from.findViewById(R.id.search_Button).performClick();
		return next(from);
	}

	/** Presses the search button of the search overlay that a number on the clipboard opened at start. */
	static Activity overlaySearch(MainActivity main) throws Exception {
		main.getSupportFragmentManager().findFragmentByTag("SEARCH").getView().findViewById(R.id.search_Button).performClick();
		return next(main);
	}

	/** Waits for the activity to start another one and brings that one up. */
	static Activity next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = Shadows.shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		}, 10000);
		return started[0] == null ? null : Host.start(started[0]);
	}
}
