package com.tormeria.whozcallinggdirectory.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.ui.CaptchaDialog;
import com.tormeria.whozcallinggdirectory.ui.Cancellable;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared helpers: preferences (all kept as strings in the default preferences file),
 * telephony and device facts, number formatting, reply checks for the server tasks, the AES key
 * derivations, the diagnostic reports and the premium/share/not-registered dialogs.
 */
public final class AppUtilities {

	/** An older caller-ID app; while it is installed this app's own caller-ID stays off. */
	public static String legacyPackageName = "com.tormeria.whozcalling";

	/** The in-app billing helper, made by initBilling. */
	public static BillingHelper billingHelper;

	/** Length of the AES key kept in pref KEY. */
	private static final int KEY_LENGTH = 16;

	private AppUtilities() {
	}

	// ---- Preferences ----

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The stored value, or "" when the key is unset. */
	public static String getPrefString(Context context, String key) {
		SharedPreferences prefs = prefs(context);
		try {
			return prefs.getString(key, "");
		} catch (ClassCastException e) {
			// a value another writer kept as a number or flag
			return String.valueOf(prefs.getAll().get(key));
		}
	}

	/** The stored value read as a number; 0 when unset or not a number. */
	public static int getPrefInt(Context context, String key) {
		try {
			return Integer.parseInt(getPrefString(context, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Note the order: the value comes before the key. */
	public static void savePref(Context context, String value, String key) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void clearPrefs(Context context) {
		prefs(context).edit().clear().commit();
	}

	// ---- Telephony and device ----

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String deviceImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** The SIM's IMSI as the phone reports it now, or "" when it can't be read. */
	public static String subscriberIdRaw(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** The SIM's IMSI; when it can't be read, the IMSI registered with (pref IMSI_REG). */
	public static String imsiOrRegistered(Context context) {
		String imsi = subscriberIdRaw(context);
		return imsi.equals("") ? getPrefString(context, "IMSI_REG") : imsi;
	}

	private static String simOperator(Context context) {
		try {
			String operator = telephony(context).getSimOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	public static String simMcc(Context context) {
		String operator = simOperator(context);
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public static String simMnc(Context context) {
		String operator = simOperator(context);
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	public static String networkMcc(Context context) {
		try {
			String operator = telephony(context).getNetworkOperator();
			return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String appVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static String androidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String deviceModelName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** True when an su binary is found or the system is built with test keys. */
	public static boolean isRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys"))
			return true;
		String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su" };
		for (String path : paths) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The first installed package among those the server lists in pref HACKINGAPPS (separated by
	 * commas, semicolons or spaces), or "" when none is installed.
	 */
	public static String findHackingAppPackage(Context context) {
		for (String name : getPrefString(context, "HACKINGAPPS").split("[,; ]+")) {
			if (name.length() > 0 && isPackageInstalled(context, name))
				return name;
		}
		return "";
	}

	/** True when the server's version is higher than the installed one, compared part by part. */
	public static boolean isVersionNewer(String serverVersion) {
		String[] server = serverVersion.trim().split("\\.");
		String[] installed = appVersionName(ApplicationContext.getContext()).trim().split("\\.");
		for (int i = 0; i < Math.max(server.length, installed.length); i++) {
			int s = i < server.length ? leadingNumber(server[i]) : 0;
			int m = i < installed.length ? leadingNumber(installed[i]) : 0;
			if (s != m)
				return s > m;
		}
		return false;
	}

	private static int leadingNumber(String part) {
		int value = 0;
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++)
			value = value * 10 + (part.charAt(i) - '0');
		return value;
	}

	/** The app's language code: "1" French, "2" English, "3" Arabic (pref SELECTED_LANGUAGE). */
	public static String selectedLanguage(Context context) {
		String language = getPrefString(context, "SELECTED_LANGUAGE");
		return language.equals("") ? "2" : language;
	}

	// ---- Numbers and contacts ----

	private static String digitsOf(String number) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			if (Character.isDigit(number.charAt(i)))
				digits.append(number.charAt(i));
		}
		return digits.toString();
	}

	/** The user's country dial code: pref CODE, else the one of the SIM's country. */
	private static String homeCode(Context context) {
		String code = digitsOf(getPrefString(context, "CODE"));
		if (code.length() == 0) {
			try {
				String iso = telephony(context).getSimCountryIso();
				if (iso != null && iso.length() > 0) {
					int dial = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.US));
					if (dial > 0)
						code = String.valueOf(dial);
				}
			} catch (Exception e) {
				code = "";
			}
		}
		return code;
	}

	/**
	 * The number in international form, "+" and country code first. "+" or "00" numbers keep
	 * their code; a leading trunk "0" is replaced by the user's code; a number that already starts
	 * with the user's code (and is long enough to hold one) is kept; any other gets the code put
	 * in front. An empty number stays "".
	 */
	public static String normalizeNumber(Context context, String number) {
		if (number == null)
			return "";
		String raw = number.trim();
		String digits = digitsOf(raw);
		if (digits.length() == 0)
			return raw;
		if (raw.startsWith("+"))
			return "+" + digits;
		if (raw.startsWith("00"))
			return "+" + digits.substring(2);
		String code = homeCode(context);
		if (code.length() == 0)
			return "+" + digits;
		if (digits.startsWith("0"))
			return "+" + code + digits.substring(1);
		if (digits.startsWith(code) && digits.length() > 8)
			return "+" + digits;
		return "+" + code + digits;
	}

	/** The dial code (digits only, e.g. "961") of the number, else the user's own. */
	public static String countryCodeOfNumber(Context context, String number) {
		try {
			Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(normalizeNumber(context, number), "ZZ");
			return String.valueOf(parsed.getCountryCode());
		} catch (Exception e) {
			return homeCode(context);
		}
	}

	/** The country name of the number, in the device language; pref COUNTRY when unknown. */
	public static String regionNameFor(Context context, String number) {
		try {
			PhoneNumberUtil util = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber parsed = util.parse(normalizeNumber(context, number), "ZZ");
			String region = util.getRegionCodeForNumber(parsed);
			if (region == null)
				region = util.getRegionCodeForCountryCode(parsed.getCountryCode());
			if (region != null && !region.equals("ZZ"))
				return new Locale("", region).getDisplayCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getPrefString(context, "COUNTRY");
	}

	/** The local number without "+", "00" or trunk zeros in front. */
	public static String stripCountryPrefix(String localNumber) {
		if (localNumber == null)
			return "";
		String number = localNumber.trim();
		if (number.startsWith("+"))
			number = number.substring(1);
		int i = 0;
		while (i < number.length() - 1 && number.charAt(i) == '0')
			i++;
		return number.substring(i);
	}

	/** A dialable phone number: an optional "+" and at least 3 digits, nothing else. */
	public static boolean isGlobalNumber(String number) {
		if (number == null)
			return false;
		return number.replaceAll("[\\s\\-()./]", "").matches("\\+?[0-9]{3,}");
	}

	/** Digits only, with an optional "+" in front; an empty text is not. */
	public static boolean isDigits(String text) {
		return text != null && text.matches("\\+?[0-9]+");
	}

	/** The phone-book name of the number, or "" when it is not a contact. */
	public static String lookupContactName(String number, Context context) {
		if (number == null || number.trim().length() == 0)
			return "";
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String name = cursor.getString(0);
				return name == null ? "" : name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return "";
	}

	// ---- Dates ----

	/** "date%%time" of a message: the date heads the chat section, the time shows in the row. */
	public static String formatDateTime(long time) {
		return new SimpleDateFormat("dd MMMM yyyy'%%'HH:mm", Locale.getDefault()).format(new Date(time));
	}

	/** Today, as stored with history and report rows. */
	public static String currentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static String currentDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// ---- Text kept in the chat tables ----

	/** The text with the HTML-special characters as entities, for storage and HTML display. */
	public static String encodeTokens(String text) {
		if (text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	public static String encodeTokensOrEmpty(String text) {
		return text == null ? "" : encodeTokens(text);
	}

	/** Undoes encodeTokens. */
	public static String decodeTokens(String text) {
		if (text == null)
			return null;
		return text.replace("&#39;", "'").replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<")
				.replace("&amp;", "&");
	}

	public static String decodeTokensOrEmpty(String text) {
		return text == null ? "" : decodeTokens(text);
	}

	// ---- Server replies ----

	static JSONObject jsonOf(String text) {
		if (text == null)
			return null;
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isValidJson(String text) {
		return jsonOf(text) != null;
	}

	/** A status reply: it carries STATUSCODE. */
	public static boolean hasStatusCode(String text) {
		JSONObject json = jsonOf(text);
		return json != null && json.has("STATUSCODE");
	}

	/** A captcha reply: it carries the B64 image. */
	public static boolean hasB64Field(String text) {
		JSONObject json = jsonOf(text);
		return json != null && json.has("B64");
	}

	public static boolean isValidResponse(String text) {
		return isValidJson(text);
	}

	/** An upload reply telling of a failure: it carries STATUS instead of UPLOAD. */
	public static boolean isErrorResponse(String text) {
		JSONObject json = jsonOf(text);
		return json != null && json.has("STATUS");
	}

	/** The encrypted text of a reply that arrives as a quoted string. */
	public static String extractResponse(String text) {
		return stripQuotes(text);
	}

	/** Drops the quotes around a reply (and JSON's escaping of "/"). */
	public static String stripQuotes(String text) {
		if (text == null)
			return "";
		String result = text.trim();
		if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\""))
			result = result.substring(1, result.length() - 1);
		return result.replace("\\/", "/");
	}

	// ---- Keys ----

	/** Right-pads with '0' or cuts to the 16 characters of an AES key. */
	private static String fitKey(String value) {
		StringBuilder key = new StringBuilder(value == null ? "" : value);
		while (key.length() < KEY_LENGTH)
			key.append('0');
		return key.substring(0, KEY_LENGTH);
	}

	/** From a captcha check: the server's CAPTCHA value or the typed text. */
	public static void storeKeyFromValue(Context context, String value) {
		savePref(context, fitKey(value), "KEY");
	}

	/** From the PIN the server sent by SMS. */
	public static void storeKeyPadded(Context context, String pin) {
		savePref(context, fitKey(pin), "KEY");
	}

	/** From the caller id of the verification call ("+..." form). */
	public static void storeKeyFromSubstring(Context context, String callerId) {
		savePref(context, fitKey(callerId), "KEY");
	}

	/** From the push id (pref pushId) the server knows this phone by. */
	public static void storeKeyFromPushId(Context context) {
		savePref(context, fitKey(getPrefString(context, "pushId")), "KEY");
	}

	/** The key the server pushed. */
	public static void storeDefaultKey(Context context, String key) {
		savePref(context, fitKey(key), "KEY");
	}

	// ---- Server flows ----

	/**
	 * Runs a fresh copy of a task, with an empty parameter array of the task's own parameter type
	 * (a raw call would hand doInBackground an Object[]).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void runTask(AsyncTask task) {
		Class<?> paramType = Object.class;
		Type type = task.getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type param = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (param instanceof Class)
				paramType = (Class<?>) param;
		}
		Object[] params = (Object[]) Array.newInstance(paramType, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			task.execute(params);
	}

	private static boolean canShowDialog(Context context) {
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	/**
	 * The encryption captcha: solving it stores a new KEY (CaptchaSubmitTask), then the retry task
	 * runs. Without an image to show, the dialog loads one (SelectEncryptionCaptcha).
	 */
	@SuppressWarnings("rawtypes")
	private static void showEncryptionCaptcha(Context context, String b64, final AsyncTask retryTask) {
		if (!canShowDialog(context))
			return;
		Activity activity = (Activity) context;
		Cancellable callback = new Cancellable() {
			public void onCancel() {
				if (retryTask != null)
					runTask(retryTask);
			}
		};
		Dialog dialog = new CaptchaDialog(activity, activity, b64, callback);
		dialog.show();
		if (b64 == null) {
			View refresh = dialog.findViewById(R.id.refreshbutton);
			if (refresh != null)
				refresh.performClick();
		}
	}

	/**
	 * STATUSCODE -1313: the server no longer accepts this phone's key. The user solves the
	 * encryption captcha (the reply's B64 image when it has one), which renews the key, and the
	 * request is then repeated with retryTask.
	 */
	@SuppressWarnings("rawtypes")
	public static void handleServerResponse(Context context, String response, AsyncTask retryTask) {
		JSONObject json = jsonOf(response);
		String b64 = json == null ? "" : json.optString("B64");
		showEncryptionCaptcha(context, b64.equals("") ? null : b64, retryTask);
	}

	/**
	 * STATUSCODE -1414: the phone is not verified. Without a registration this is the
	 * not-registered dialog; otherwise the phone verifies again through the encryption captcha
	 * and retryTask repeats the request.
	 */
	@SuppressWarnings("rawtypes")
	public static void checkRegistration(Context context, AsyncTask retryTask) {
		if (getPrefString(context, "MO").equals("") || getPrefString(context, "IMSI_REG").equals(""))
			showNotRegisteredDialog(context);
		else
			showEncryptionCaptcha(context, null, retryTask);
	}

	/**
	 * STATUSCODE -1212: the server doesn't know this phone. Register clears the preferences and
	 * restarts the app from its launcher screen, which then begins the registration again.
	 */
	public static void showNotRegisteredDialog(Context context) {
		if (!canShowDialog(context))
			return;
		final Activity activity = (Activity) context;
		final Dialog dialog = informDialog(activity, R.string.ErrorLabel, R.string.NotRegistered, R.string.Register);
		dialog.findViewById(R.id.okLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				clearPrefs(activity);
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				}
				activity.finish();
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** The custom_inform_dialog layout with its title, text and button label. */
	private static Dialog informDialog(Activity activity, int title, int text, int ok) {
		Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View view = activity.getLayoutInflater().inflate(R.layout.custom_inform_dialog, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
		titleView.setText(activity.getResources().getString(title));
		TextView textView = (TextView) view.findViewById(R.id.dialogText);
		textView.setText(activity.getResources().getString(text));
		TextView okView = (TextView) view.findViewById(R.id.ok);
		okView.setText(activity.getResources().getString(ok));
		titleView.setTypeface(FontLoader.getSemiboldFont(activity));
		textView.setTypeface(FontLoader.getLightFont(activity));
		okView.setTypeface(FontLoader.getSemiboldFont(activity));
		return dialog;
	}

	// ---- Reports ----

	/**
	 * Posts a diagnostic report to securityUrl + "InsertReport" on a thread of its own. Keys: KIND
	 * (which helper), URL (the endpoint, or the report type such as "CUSTOM"), REQUEST (the
	 * request JSON as text), RESPONSE (the reply, or the tag of a custom report), and the phone's
	 * MO, MCC, MNC, HANDSET, IMEI, IMSI, VERSION, APPID, OSVERSION, MODEL, DATE. Never throws.
	 */
	private static void postReport(final String kind, final String url, final Object request, final String response) {
		try {
			final Context context = ApplicationContext.getContext();
			final String reportUrl = AppConstants.securityUrl + "InsertReport";
			new Thread(new Runnable() {
				public void run() {
					try {
						JSONObject report = new JSONObject();
						report.put("KIND", kind);
						report.put("URL", url == null ? "" : url);
						report.put("REQUEST", request == null ? "" : request.toString());
						report.put("RESPONSE", response == null ? "" : response);
						if (context != null) {
							report.put("MO", getPrefString(context, "MO"));
							report.put("MCC", getPrefString(context, "MCC"));
							report.put("MNC", getPrefString(context, "MNC"));
							report.put("IMEI", deviceImei(context));
							report.put("IMSI", getPrefString(context, "IMSI_REG"));
							report.put("VERSION", appVersionName(context));
						}
						report.put("HANDSET", AppConstants.handsetType);
						report.put("APPID", AppConstants.appId);
						report.put("OSVERSION", androidVersion());
						report.put("MODEL", deviceModelName());
						report.put("DATE", currentDateTimeString());
						new HttpRequester().post(reportUrl, report);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void sendReportA(String url, JSONObject request, String response) {
		postReport("A", url, request, response);
	}

	/** Also used as ("CUSTOM", details, tag) for an event of the registration screens. */
	public static void sendReportB(String url, JSONObject request, String response) {
		postReport("B", url, request, response);
	}

	public static void sendReportC(String url, JSONObject request, String response) {
		postReport("C", url, request, response);
	}

	public static void sendErrorReport(String url, JSONObject request, String response) {
		postReport("ERROR", url, request, response);
	}

	public static void sendReport(String url, JSONObject request, String response) {
		postReport("REPORT", url, request, response);
	}

	public static void reportError(String url, JSONObject request, String response) {
		postReport("CALLERID", url, request, response);
	}

	/** An event such as ("googlePlaces", details, "Places Error"). */
	public static void reportEvent(String type, JSONObject details, String message) {
		postReport("EVENT", type, details, message);
	}

	// ---- Premium ----

	/**
	 * Tells the server of a purchase (type "2", days 30/90/180/365, the store's orderId) or of a
	 * reward (type "1", e.g. "1" request after a video): posts securityUrl + "InsertRequest" with
	 * MO, MCC, MNC, HANDSET, IMEI, IMSI, VERSION, APPID, DAYS, TYPE, ORDERID. On STATUSCODE "1" the
	 * premium prefs in the reply (PREMIUM, EXPIRYDATE, ISEXPIRED, NBOFREQUEST, MONTHLY, SHAREFB,
	 * SHARETWITTER, WATCHVIDEO) are stored, the pending purchase flag for those days is cleared
	 * and the screens are told to refresh.
	 */
	public static void postRequestTask(final Context context, final String days, final String type, final String orderId) {
		if (context == null)
			return;
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				String url = AppConstants.securityUrl + "InsertRequest";
				JSONObject request = new JSONObject();
				String response = "";
				try {
					request.put("MO", getPrefString(app, "MO"));
					request.put("MCC", getPrefString(app, "MCC"));
					request.put("MNC", getPrefString(app, "MNC"));
					request.put("HANDSET", AppConstants.handsetType);
					request.put("IMEI", deviceImei(app));
					request.put("IMSI", getPrefString(app, "IMSI_REG"));
					request.put("VERSION", appVersionName(app));
					request.put("APPID", AppConstants.appId);
					request.put("DAYS", days);
					request.put("TYPE", type);
					request.put("ORDERID", orderId);
					response = new HttpRequester().post(url, request);
					JSONObject json = jsonOf(response);
					if (json != null && json.optString("STATUSCODE").equals("1")) {
						String[] keys = { "PREMIUM", "EXPIRYDATE", "ISEXPIRED", "NBOFREQUEST", "MONTHLY", "SHAREFB",
								"SHARETWITTER", "WATCHVIDEO" };
						for (String key : keys) {
							if (json.has(key))
								savePref(app, json.optString(key), key);
						}
						String pending = days.equals("30") ? "1m" : days.equals("90") ? "3m"
								: days.equals("180") ? "6m" : days.equals("365") ? "1y" : null;
						if (type.equals("2") && pending != null)
							savePref(app, "", pending);
						app.sendBroadcast(new Intent("UPDATE_EXPIRY_DATE"));
						app.sendBroadcast(new Intent("UPDATE_MENU"));
						app.sendBroadcast(new Intent("CHECK_FREE_VISIBILITY"));
						app.sendBroadcast(new Intent("ACTION_SET_PREMIUM"));
						return;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				sendReportA(url, request, response);
			}
		}).start();
	}

	/** The free-request quota text (pref NBOFREQUEST). */
	public static String requestQuotaMessage(Context context) {
		return context.getResources().getString(R.string.request_quota_message, getPrefString(context, "NBOFREQUEST"));
	}

	/** Shares the app's link (pref SHARELINK, else its store page) through the share sheet. */
	public static void showShareDialog(final Context context) {
		if (!canShowDialog(context))
			return;
		final Activity activity = (Activity) context;
		final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_with_title, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.dialogTitle);
		title.setText(activity.getResources().getString(R.string.share_app_title));
		TextView text = (TextView) view.findViewById(R.id.dialogText);
		text.setText(activity.getResources().getString(R.string.share_app_text));
		TextView yes = (TextView) view.findViewById(R.id.yes);
		yes.setText(activity.getResources().getString(R.string.share));
		TextView no = (TextView) view.findViewById(R.id.no);
		no.setText(activity.getResources().getString(R.string.cancel));
		title.setTypeface(FontLoader.getSemiboldFont(activity));
		text.setTypeface(FontLoader.getLightFont(activity));
		yes.setTypeface(FontLoader.getSemiboldFont(activity));
		no.setTypeface(FontLoader.getSemiboldFont(activity));
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				String link = getPrefString(activity, "SHARELINK");
				if (link.equals("") || link.equals("0"))
					link = "market://details?id=" + activity.getPackageName();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_app_message, link));
				activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.share)));
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static void initBilling(Context context) {
		if (billingHelper == null)
			billingHelper = new BillingHelper(context.getApplicationContext());
	}

	/** The purchase choices; while billing is unavailable the user is told so. */
	public static void showPaymentDialog(Context context) {
		initBilling(context);
		if (!canShowDialog(context) || billingHelper.isAvailable())
			return;
		Activity activity = (Activity) context;
		final Dialog dialog = informDialog(activity, R.string.Premium, R.string.billing_unavailable, R.string.ok);
		dialog.findViewById(R.id.okLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// ---- Files ----

	/** Keeps the picture as <key>.png in the app's private files. */
	public static void saveBitmap(Context context, Bitmap bitmap, String key) {
		if (bitmap == null || key == null || key.length() == 0)
			return;
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(key + ".png", Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The picture saved under the key, or null. */
	public static Bitmap loadBitmap(Context context, String key) {
		if (key == null || key.length() == 0 || !context.getFileStreamPath(key + ".png").exists())
			return null;
		InputStream in = null;
		try {
			in = context.openFileInput(key + ".png");
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The app's folders on external storage: WhozCalling and its profile and media folders. */
	public static void createAppFolders() {
		File root = new File(Environment.getExternalStorageDirectory(), AppConstants.appFolderName);
		String[] names = { AppConstants.profileFolderName, AppConstants.imagesFolderName, AppConstants.videoFolderName,
				AppConstants.audioFolderName, AppConstants.recorderFolderName, AppConstants.cacheFolderName,
				AppConstants.winksFolderName };
		root.mkdirs();
		for (String name : names)
			new File(root, name).mkdirs();
	}
}
