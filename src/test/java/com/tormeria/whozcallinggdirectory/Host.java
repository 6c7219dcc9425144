package com.tormeria.whozcallinggdirectory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import xmpp.AccountLookup;
import xmpp.XmppServer;

/**
 * The host's part, as a phone and its network would play it: a SIM, the app's server setting pointed at the local
 * backend replacement, the launcher started, and each activity the app starts brought up in turn.
 */
public class Host {

	public static final String IMSI = "415010123456789";
	public static final String MCC_MNC = "41501";
	public static final String COUNTRY = "lb";

	public static BackendServer backend;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A phone with a SIM, or none when imsi is null. */
	public static void phone(String imsi) {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setSimOperator(imsi == null ? "" : MCC_MNC);
		shadowOf(tm).setNetworkOperator(imsi == null ? "" : MCC_MNC);
		shadowOf(tm).setSimCountryIso(imsi == null ? "" : COUNTRY);
		shadowOf(tm).setNetworkCountryIso(COUNTRY);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
	}

	/** Starts the backend replacement on a free port (once) and points the app's server setting at it. */
	public static BackendServer backend() throws Exception {
		if (backend == null)
			backend = BackendServer.start(0);
		String base = "http://127.0.0.1:" + backend.getPort() + "/nbchat/";
		pref("Http_Link", base);
		pref("Http_Link_callerid", base + "SearchCallerIDEncrypted");
		pref("KEY_MAINTENANCEURL", base + "Maintenance");
		return backend;
	}

	public static final String XMPP_DOMAIN = "localhost";
	public static int xmppPort;
	private static XmppServer xmppServer;

	/** Starts the XMPP server (once) on a free port, with the backend's registered phones as its accounts, and has
	 * the backend hand it out as XMPPSERVER and XMPPPORT. */
	public static void xmpp() throws Exception {
		if (xmppServer == null) {
			java.net.ServerSocket free = new java.net.ServerSocket(0);
			xmppPort = free.getLocalPort();
			free.close();
			xmppServer = XmppServer.start(xmppPort, XMPP_DOMAIN, new AccountLookup() {
				public String passwordFor(String username) {
					return BackendServer.passwordFor(username);
				}

				public String chatRefusal(String recipient, String sender) {
					return BackendServer.chatRefusal(recipient, sender);
				}
			});
		}
		BackendServer.xmppServer = XMPP_DOMAIN;
		BackendServer.xmppPort = xmppPort;
	}

	/** Points the app's server setting at a port where nothing listens. */
	public static void noServer() {
		String base = "http://127.0.0.1:9/nbchat/";
		pref("Http_Link", base);
		pref("Http_Link_callerid", base + "SearchCallerIDEncrypted");
		pref("KEY_MAINTENANCEURL", base + "Maintenance");
	}

	public static void pref(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
	}

	public static String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(app()).getString(key, "");
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(launcher);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			idle(0);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper run its posted and delayed work for the given time, and starts the services it asked for. */
	public static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		startServices();
	}

	private static final java.util.Map<String, Service> services = new java.util.HashMap<String, Service>();
	private static Application servicesApp;

	/** Does what the system does with startService: creates each service once and delivers its start command. */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		if (servicesApp != app()) {
			services.clear();
			servicesApp = app();
		}
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName()))
				continue;
			try {
				String name = intent.getComponent().getClassName();
				Service service = services.get(name);
				if (service == null) {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
					services.put(name, service);
				}
				service.onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A running service of the app, or null. */
	public static Service service(Class<? extends Service> type) {
		return services.get(type.getName());
	}

	/** Waits, running the main looper, until the condition holds (background tasks post their results to it). */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(20);
		}
		return condition.call();
	}

	/** The activity that the given one started last, brought up; null when it started none. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : start(next);
	}

	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The texts of the visible views of an activity, in layout order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the visible views under a view (a window's decor view, say), in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
