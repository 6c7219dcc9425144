// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. The server's state, all in memory: registered phones, pending
// verifications, contact lists, block lists, reports, suggested names, captchas and stored files.
// Everything here is guarded by BackendStore.LOCK (the server holds it while an endpoint runs).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackendStore {

	public static final Object LOCK = new Object();

	/** A registered (or registering) phone; keyed by its digits. */
	public static final class Phone {
		public final String mo;
		/** Chat user name: the JID is username@XMPPSERVER. */
		public String username;
		/** The app sets its XMPP password to the last 4 digits of its number. */
		public String xmppPassword;
		/** The phone's 16-character AES key, as the app derived it. */
		public String key = "";
		public boolean registered;
		public String imsi = "", imei = "", push = "", mcc = "", mnc = "", code = "", language = "", version = "";
		/** Profile fields by their request names (NAME, STATUS, EMAIL, ...). */
		public final Map<String, String> profile = new HashMap<String, String>();
		public String imageUrl = "0", thumbUrl = "0";
		/** "1" chat on, "2" chat off (ISCHAT of ChangeSettings / EditProfile). */
		public String chat = "1";
		public String notification = "1", allowCallerId = "1", shareContacts = "1";
		/** "1" hides the number from name searches (ChangeNumberPrivacy). */
		public String privacy = "0";
		public String longitude = "0", latitude = "0";
		/** Set when contact lists changed, so CheckUpdates answers REFRESHID "1" once. */
		public boolean refreshFof;
		/** Set by BackendServer.askPrivacy, so CheckUpdates answers ISPRIVACYDIALOG "1" once. */
		public boolean askPrivacy;

		Phone(String mo) {
			this.mo = mo;
			this.username = mo;
			this.xmppPassword = mo.length() >= 4 ? mo.substring(mo.length() - 4) : mo;
		}

		public String field(String name) {
			String value = profile.get(name);
			return value == null ? "" : value;
		}

		public String name() {
			String name = field("NAME");
			return name.length() == 0 ? "0" : name;
		}
	}

	/** A number in the middle of verification (CheckFirstRegistration until registered). */
	public static final class Pending {
		public String step = "0";
		public String pin = "";
		public String push = "";
		/** Key the app will derive once this path succeeds; "" until known. */
		public String key = "";
		/** Its check passed (or is the phone's own): InsertRegistration registers only then. */
		public boolean verified;
	}

	public static final class Report {
		public final String id, mo, moReported, nameReported, imageUrl, reason, created;
		public final boolean badWord;

		Report(String id, String mo, String moReported, String nameReported, String imageUrl, String reason, String created, boolean badWord) {
			this.id = id;
			this.mo = mo;
			this.moReported = moReported;
			this.nameReported = nameReported;
			this.imageUrl = imageUrl;
			this.reason = reason;
			this.created = created;
			this.badWord = badWord;
		}
	}

	public static final class Suggestion {
		public final String number, name, company, by;

		Suggestion(String number, String name, String company, String by) {
			this.number = number;
			this.name = name;
			this.company = company;
			this.by = by;
		}

		public String label() {
			return name.length() > 0 && !name.equals("0") ? name : company;
		}
	}

	public static final class StoredFile {
		public final byte[] data;
		public final String contentType;

		StoredFile(byte[] data, String contentType) {
			this.data = data;
			this.contentType = contentType;
		}
	}

	static final Map<String, Phone> phones = new LinkedHashMap<String, Phone>();
	static final Map<String, Pending> pending = new HashMap<String, Pending>();
	static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	static final Map<String, Set<String>> chatBlocks = new HashMap<String, Set<String>>();
	static final Map<String, Set<String>> callBlocks = new HashMap<String, Set<String>>();
	static final List<Report> reports = new ArrayList<Report>();
	static final List<Suggestion> suggestions = new ArrayList<Suggestion>();
	static final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
	/** Pending captcha text per number (one at a time). */
	static final Map<String, String> captchas = new HashMap<String, String>();
	/** Numbers whose next search must first pass a captcha. */
	static final Set<String> searchCaptcha = new LinkedHashSet<String>();
	static int nextId = 1;

	private BackendStore() {
	}

	/** Forgets everything (for tests). */
	public static void clear() {
		synchronized (LOCK) {
			phones.clear();
			pending.clear();
			contacts.clear();
			chatBlocks.clear();
			callBlocks.clear();
			reports.clear();
			suggestions.clear();
			files.clear();
			captchas.clear();
			searchCaptcha.clear();
			nextId = 1;
		}
	}

	/** Digits only, without a leading "00": "+961 3-123456" and "009613123456" give "9613123456". */
	public static String digits(String number) {
		if (number == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		String result = sb.toString();
		while (result.startsWith("00")) {
			result = result.substring(2);
		}
		return result;
	}

	/**
	 * Same phone number: equal digits, or (for numbers of 7+ digits) one is the other with a
	 * country code or trunk prefix in front, as a local contact entry is.
	 */
	public static boolean sameNumber(String a, String b) {
		String x = digits(a);
		String y = digits(b);
		if (x.length() == 0 || y.length() == 0) {
			return false;
		}
		if (x.equals(y)) {
			return true;
		}
		x = stripTrunk(x);
		y = stripTrunk(y);
		if (x.length() < 7 || y.length() < 7) {
			return x.equals(y);
		}
		return x.endsWith(y) || y.endsWith(x);
	}

	private static String stripTrunk(String number) {
		return number.startsWith("0") ? number.substring(1) : number;
	}

	/** The phone record for a number (MO, USERNAME, with or without "+"); null if unknown. */
	public static Phone find(String number) {
		String d = digits(number);
		if (d.length() == 0) {
			return null;
		}
		Phone phone = phones.get(d);
		if (phone != null) {
			return phone;
		}
		for (Phone p : phones.values()) {
			if (p.username.equals(number) || sameNumber(p.mo, d)) {
				return p;
			}
		}
		return null;
	}

	/** The phone record for a number, created (not yet registered) when missing. */
	public static Phone obtain(String number) {
		Phone phone = find(number);
		if (phone == null) {
			phone = new Phone(digits(number));
			phones.put(phone.mo, phone);
		}
		return phone;
	}

	public static List<Phone> registeredPhones() {
		List<Phone> result = new ArrayList<Phone>();
		for (Phone p : phones.values()) {
			if (p.registered) {
				result.add(p);
			}
		}
		return result;
	}

	/** A registered phone for a number, or null. */
	public static Phone registered(String number) {
		Phone phone = find(number);
		return phone != null && phone.registered ? phone : null;
	}

	public static Set<String> set(Map<String, Set<String>> map, String mo) {
		Set<String> result = map.get(mo);
		if (result == null) {
			result = new LinkedHashSet<String>();
			map.put(mo, result);
		}
		return result;
	}

	/** Whether the contact list of owner holds number. */
	public static boolean hasContact(String owner, String number) {
		Set<String> list = contacts.get(owner);
		if (list == null) {
			return false;
		}
		for (String entry : list) {
			if (sameNumber(entry, number)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces (or, with replace false, extends) a phone's uploaded contact list. Entries are kept
	 * as digits; local ones ("03...") match through sameNumber. Everyone involved gets REFRESHID.
	 */
	public static void putContacts(String mo, Iterable<String> numbers, boolean replace) {
		synchronized (LOCK) {
			Phone owner = obtain(mo);
			Set<String> list = set(contacts, owner.mo);
			if (replace) {
				list.clear();
			}
			for (String number : numbers) {
				String d = digits(number);
				if (d.length() > 0 && !sameNumber(d, owner.mo)) {
					list.add(d);
				}
			}
			owner.refreshFof = true;
			for (Phone p : phones.values()) {
				if (hasContact(owner.mo, p.mo)) {
					p.refreshFof = true;
				}
			}
		}
	}

	public static String newId() {
		return String.valueOf(nextId++);
	}
}
