package com.tormeria.whozcallinggdirectory.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.ui.main.MainScreen;

import org.robolectric.shadows.ShadowDialog;

import backend.BackendStore;

/** The registered phone of ui.main.MainScreen, and the backend's block lists. */
final class ProfilePhone {

	static final String MO = "+96170111222";

	private ProfilePhone() {
	}

	static MainActivity open() throws Exception {
		MainScreen.registeredPhone();
		return MainScreen.open();
	}

	/** The launcher again, on the phone as it is now. */
	static MainActivity openAgain() {
		return MainScreen.open();
	}

	static void tapRow(MainActivity main, int title) {
		MainScreen.tapRow(main, title);
	}

	/** Taps a view of the activity (or of the latest dialog) and brings up what it started, if anything. */
	static Activity tap(Activity activity, int id) {
		View v = activity.findViewById(id);
		if (v == null)
			v = ShadowDialog.getLatestDialog().findViewById(id);
		v.performClick();
		Host.idle(0);
		return Host.follow(activity);
	}

	/** The user leaves the screen for another one (Host.follow leaves the one below resumed). */
	static void leave(Activity activity) {
		new android.app.Instrumentation().callActivityOnPause(activity);
	}

	static void tapInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		Host.idle(0);
	}

	@SuppressWarnings("unchecked")
	static void backendBlock(String list, String number) throws Exception {
		Field f = BackendStore.class.getDeclaredField(list);
		f.setAccessible(true);
		synchronized (BackendStore.LOCK) {
			BackendStore.set((Map<String, Set<String>>) f.get(null), BackendStore.digits(MO)).add(BackendStore.digits(number));
		}
	}

	@SuppressWarnings("unchecked")
	static boolean backendBlocks(String list, String number) throws Exception {
		Field f = BackendStore.class.getDeclaredField(list);
		f.setAccessible(true);
		synchronized (BackendStore.LOCK) {
			Set<String> set = ((Map<String, Set<String>>) f.get(null)).get(BackendStore.digits(MO));
			if (set != null)
				for (String n : set)
					if (BackendStore.sameNumber(n, number))
						return true;
			return false;
		}
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		if (!Host.waitFor(condition, 10000))
			throw new AssertionError("timed out: " + what);
	}
}
