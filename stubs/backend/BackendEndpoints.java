// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. The endpoints, one method each, written from what the app's tasks
// post and read (request keys, reply keys, status codes). All run with BackendStore.LOCK held.
package backend;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendStore.Pending;
import backend.BackendStore.Phone;
import backend.BackendStore.Report;
import backend.BackendStore.StoredFile;
import backend.BackendStore.Suggestion;

public final class BackendEndpoints {

	private static final SecureRandom random = new SecureRandom();

	private BackendEndpoints() {
	}

	/** The handlers for every endpoint the first commit posts to. */
	public static void installDefaults() {
		// Registration and account
		BackendServer.register("CheckFirstRegistration", new Endpoint() {
			public String handle(BackendRequest r) {
				return checkFirstRegistration(r);
			}
		});
		BackendServer.register("VerifyPinCode", new Endpoint() {
			public String handle(BackendRequest r) {
				return verifyPinCode(r);
			}
		});
		BackendServer.register("VerifyCallerID", new Endpoint() {
			public String handle(BackendRequest r) {
				return verifyCallerId(r);
			}
		});
		Endpoint selectCaptcha = new Endpoint() {
			public String handle(BackendRequest r) {
				return selectCaptcha(r);
			}
		};
		BackendServer.register("SelectFirstRegistrationCaptcha", selectCaptcha);
		BackendServer.register("SelectCaptcha", selectCaptcha);
		BackendServer.register("SelectEncryptionCaptcha", selectCaptcha);
		BackendServer.register("CheckFirstRegistrationCaptcha", new Endpoint() {
			public String handle(BackendRequest r) {
				return checkKeyCaptcha(r, r.first("mo", "MO"), r.first("captcha_text", "TEXT"));
			}
		});
		BackendServer.register("CheckEncryptionCaptcha", new Endpoint() {
			public String handle(BackendRequest r) {
				return checkKeyCaptcha(r, r.first("MO", "mo"), r.first("TEXT", "captcha_text"));
			}
		});
		BackendServer.register("CheckCaptcha", new Endpoint() {
			public String handle(BackendRequest r) {
				return checkCaptcha(r);
			}
		});
		BackendServer.register("InsertRegistration", new Endpoint() {
			public String handle(BackendRequest r) {
				return insertRegistration(r);
			}
		});
		BackendServer.register("EditProfile", new Endpoint() {
			public String handle(BackendRequest r) {
				return editProfile(r);
			}
		});
		BackendServer.register("UploadPicture", new Endpoint() {
			public String handle(BackendRequest r) {
				return uploadPicture(r);
			}
		});
		BackendServer.register("UpdatePushId", new Endpoint() {
			public String handle(BackendRequest r) {
				return updatePushId(r);
			}
		});
		BackendServer.register("CheckUpdates", new Endpoint() {
			public String handle(BackendRequest r) {
				return checkUpdates(r);
			}
		});
		BackendServer.register("Maintenance", new Endpoint() {
			public String handle(BackendRequest r) {
				return maintenance(r);
			}
		});
		BackendServer.register("CHANGELINK", new Endpoint() {
			public String handle(BackendRequest r) {
				Phone me = caller(r, "MO");
				return (me == null ? notRegistered() : ok("Link changed")).toString();
			}
		});
		BackendServer.register("ChangeSettings", new Endpoint() {
			public String handle(BackendRequest r) {
				return changeSettings(r);
			}
		});
		BackendServer.register("ChangeNumberPrivacy", new Endpoint() {
			public String handle(BackendRequest r) {
				return changeNumberPrivacy(r);
			}
		});

		// Search, caller id, friends of friends, suggestions
		BackendServer.register("SearchByName", new Endpoint() {
			public String handle(BackendRequest r) {
				return searchByName(r);
			}
		});
		BackendServer.register("SearchByNumberWithoutFOf", new Endpoint() {
			public String handle(BackendRequest r) {
				return searchByNumber(r);
			}
		});
		BackendServer.register("SearchCallerIDEncrypted", new Endpoint() {
			public String handle(BackendRequest r) {
				return searchCallerId(r);
			}
		});
		BackendServer.register("SelectFofNb", new Endpoint() {
			public String handle(BackendRequest r) {
				return selectFofNb(r);
			}
		});
		BackendServer.register("SelectFOF", new Endpoint() {
			public String handle(BackendRequest r) {
				return selectFof(r);
			}
		});
		BackendServer.register("InsertNewNumbers", new Endpoint() {
			public String handle(BackendRequest r) {
				return insertNewNumbers(r);
			}
		});

		// Block lists
		BackendServer.register("Block", new Endpoint() {
			public String handle(BackendRequest r) {
				return block(r, BackendStore.chatBlocks, true);
			}
		});
		BackendServer.register("Unblock", new Endpoint() {
			public String handle(BackendRequest r) {
				return block(r, BackendStore.chatBlocks, false);
			}
		});
		BackendServer.register("BlockCalls", new Endpoint() {
			public String handle(BackendRequest r) {
				return block(r, BackendStore.callBlocks, true);
			}
		});
		BackendServer.register("UnblockCalls", new Endpoint() {
			public String handle(BackendRequest r) {
				return block(r, BackendStore.callBlocks, false);
			}
		});
		BackendServer.register("SelectBlocked", new Endpoint() {
			public String handle(BackendRequest r) {
				return selectBlocked(r, BackendStore.chatBlocks);
			}
		});
		BackendServer.register("SelectBlockedCalls", new Endpoint() {
			public String handle(BackendRequest r) {
				return selectBlocked(r, BackendStore.callBlocks);
			}
		});

		// Reports
		BackendServer.register("Report", new Endpoint() {
			public String handle(BackendRequest r) {
				return report(r, false);
			}
		});
		BackendServer.register("BadWords", new Endpoint() {
			public String handle(BackendRequest r) {
				return report(r, true);
			}
		});
		BackendServer.register("SelectReport", new Endpoint() {
			public String handle(BackendRequest r) {
				return selectReport(r);
			}
		});

		// Chat files
		BackendServer.register("UploadFile", new Endpoint() {
			public String handle(BackendRequest r) {
				return uploadFile(r);
			}
		});

		// AppUtilities: diagnostic reports (sendReport*, reportError, reportEvent) are taken;
		// purchases and rewards (postRequestTask) are refused: this server grants no premium.
		BackendServer.register("InsertReport", new Endpoint() {
			public String handle(BackendRequest r) {
				return ok("Report saved").toString();
			}
		});
		BackendServer.register("InsertRequest", new Endpoint() {
			public String handle(BackendRequest r) {
				return status("-1", "Not available", "Purchases are not available").toString();
			}
		});

		// Endpoints of tasks the first commit lacks: RequestMo (MoRequestTask), InsertContacts
		// (favourites sync), SelectCallLogNames, ClearImage, DeactivateAccount, VerifySendSms.
		MoRequestEndpoint.install();
		ContactSyncEndpoints.install();
		ProfileEndpoints.install();
		VerifySendSmsEndpoint.install();
	}

	// ---- Reply helpers ----

	static JSONObject status(String code, String status, String description) {
		JSONObject json = new JSONObject();
		try {
			json.put("STATUSCODE", code);
			json.put("STATUS", status);
			json.put("STATUSDESCRIPTION", description);
			json.put("STATUSDESCRIPTIONAR", description);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	static JSONObject ok(String description) {
		return status("1", "OK", description);
	}

	static JSONObject notRegistered() {
		return status("-1212", "Not registered", "This number is not registered");
	}

	static JSONObject put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	private static String nz(String value) {
		return value == null || value.length() == 0 ? "0" : value;
	}

	/** The registered phone sending a request (by the given MO field); null: "not registered". */
	static Phone caller(BackendRequest r, String moField) {
		return BackendStore.registered(r.get(moField));
	}

	/** A number in international digits, local ones ("03...") completed with the country code. */
	static String international(String number, String code) {
		String raw = number == null ? "" : number.trim();
		String d = BackendStore.digits(raw);
		String c = BackendStore.digits(code);
		if (raw.startsWith("+") || raw.startsWith("00") || c.length() == 0 || d.length() == 0) {
			return d;
		}
		if (d.startsWith("0")) {
			return c + d.substring(1);
		}
		if (d.startsWith(c) && d.length() > 8) {
			return d;
		}
		return c + d;
	}

	// ---- Registration ----

	static String checkFirstRegistration(BackendRequest r) {
		String mo = r.first("mo", "MO");
		String d = BackendStore.digits(mo);
		String push = r.get("push_id");
		String regOptions = r.get("reg_options");
		if (d.length() == 0) {
			return regReply("-111", "Invalid number", "Enter a valid mobile number").toString();
		}
		Phone phone = BackendStore.registered(d);
		if (phone != null && (regOptions.length() == 0 || regOptions.equals("0"))) {
			// Known number: the app goes on to a captcha, or derives its key from the push id. Its
			// first verification stands unless it must solve the captcha (checkKeyCaptcha).
			phone.imsi = r.get("imsi");
			phone.push = push;
			Pending known = new Pending();
			known.verified = !BackendServer.firstRegistrationCaptcha.contains(d);
			BackendStore.pending.put(d, known);
			JSONObject reply = regReply("10", "Registered", "This number is already registered");
			if (BackendServer.firstRegistrationCaptcha.contains(d)) {
				put(reply, "captcha_b64", BackendCaptcha.issue(d));
			} else {
				put(reply, "captcha_b64", "0");
				phone.key = BackendCrypto.keyFromPushId(push);
			}
			return reply.toString();
		}
		Pending p = new Pending();
		p.push = push;
		String chosen = BackendServer.registrationSteps.get(d);
		String step = chosen != null ? chosen : BackendServer.defaultRegistrationStep;
		String code = "11";
		if (regOptions.equals("2")) {
			// the user asked to send the SMS himself
			step = "3";
			code = "12";
		} else if (regOptions.equals("1") && chosen == null && step.equals("0")) {
			// a retry after the self-SMS failed: the server sends a PIN
			step = "1";
		}
		p.step = step;
		// The own-SMS step is checked by the phone alone (it reads the SMS it sent itself).
		p.verified = step.equals("0");
		if (step.equals("1")) {
			p.pin = String.valueOf(1000 + random.nextInt(9000));
		}
		// Self-SMS path (step "0", no server check): the server takes the push id derivation;
		// with no push id (the app never stores one) that is the same 16 '0's as an empty key.
		p.key = BackendCrypto.keyFromPushId(push);
		BackendStore.pending.put(d, p);
		JSONObject reply = regReply(code, "Verify", "Verify your number");
		put(reply, "captcha_b64", "0");
		put(reply, "registration_step", step);
		put(reply, "send_sms_number", BackendServer.smsNumber);
		put(reply, "pincode_sms", BackendServer.pinSmsPrefix);
		put(reply, "pincode_length", "4");
		return reply.toString();
	}

	private static JSONObject regReply(String code, String status, String description) {
		JSONObject reply = status(code, status, description);
		put(reply, "status_code", code);
		return reply;
	}

	static String verifyPinCode(BackendRequest r) {
		String d = BackendStore.digits(r.first("MO", "mo"));
		Pending p = BackendStore.pending.get(d);
		if (p == null || p.pin.length() == 0) {
			return status("-1", "No code", "No code was sent to this number").toString();
		}
		if (!p.pin.equals(r.get("PINCODE").trim())) {
			return status("-1000", "Wrong code", "The code is not correct").toString();
		}
		p.verified = true;
		p.key = BackendCrypto.keyFromPin(p.pin);
		if (r.get("PUSH").length() > 0) {
			p.push = r.get("PUSH");
		}
		return ok("Number verified").toString();
	}

	static String verifyCallerId(BackendRequest r) {
		String d = BackendStore.digits(r.first("mo", "MO"));
		String callerId = r.get("caller_id");
		Pending p = BackendStore.pending.get(d);
		if (p == null || !BackendStore.digits(callerId).equals(BackendStore.digits(BackendServer.missedCallNumber))) {
			return status("-1", "Not verified", "The call was not from the server").toString();
		}
		p.verified = true;
		p.key = BackendCrypto.keyFromCallerId(callerId);
		return ok("Number verified").toString();
	}

	static String selectCaptcha(BackendRequest r) {
		JSONObject reply = new JSONObject();
		put(reply, "B64", BackendCaptcha.issue(r.first("MO", "mo")));
		return reply.toString();
	}

	/**
	 * CheckFirstRegistrationCaptcha and CheckEncryptionCaptcha: on success the app takes its key
	 * from CAPTCHA (here the captcha text), so the server keeps the same key for the phone.
	 */
	static String checkKeyCaptcha(BackendRequest r, String mo, String text) {
		String d = BackendStore.digits(mo);
		String expected = BackendStore.captchas.get(d);
		if (!BackendCaptcha.check(d, text)) {
			JSONObject reply = status("400", "Wrong captcha", "The text does not match the picture");
			put(reply, "CAPTCHA", "");
			put(reply, "B64", BackendCaptcha.issue(d));
			return reply.toString();
		}
		BackendStore.captchas.remove(d);
		String key = BackendCrypto.keyFromValue(expected);
		Phone phone = BackendStore.find(d);
		if (phone != null) {
			phone.key = key;
		}
		Pending p = BackendStore.pending.get(d);
		if (p != null) {
			p.key = key;
			p.verified = true;
		}
		JSONObject reply = ok("Captcha accepted");
		put(reply, "CAPTCHA", expected);
		return reply.toString();
	}

	static String checkCaptcha(BackendRequest r) {
		String d = BackendStore.digits(r.get("MO"));
		if (!BackendCaptcha.check(d, r.get("TEXT"))) {
			return status("400", "Wrong captcha", "The text does not match the picture").toString();
		}
		BackendStore.captchas.remove(d);
		return ok("Captcha accepted").toString();
	}

	static String insertRegistration(BackendRequest r) {
		String mo = r.get("MO");
		String d = BackendStore.digits(mo);
		Pending p = BackendStore.pending.remove(d);
		if (p == null || !p.verified) {
			return notRegistered().toString();
		}
		Phone phone = BackendStore.obtain(d);
		boolean hadProfile = phone.registered && phone.field("NAME").length() > 0;
		if (p.key.length() > 0) {
			phone.key = p.key;
		} else if (phone.key.length() == 0) {
			phone.key = BackendCrypto.keyFromPushId(r.get("PUSH"));
		}
		phone.registered = true;
		phone.push = r.get("PUSH");
		phone.imsi = r.get("IMSI");
		phone.imei = r.get("IMEI");
		phone.mcc = r.get("MCC");
		phone.mnc = r.get("MNC");
		phone.language = r.get("LANGUAGE");
		phone.version = r.get("VERSION");
		// The app sets its XMPP password to the last 4 digits of the number it registered.
		phone.xmppPassword = d.length() >= 4 ? d.substring(d.length() - 4) : d;
		JSONObject row = new JSONObject();
		put(row, "PROFILE", hadProfile ? "1" : "0");
		put(row, "ISCHANGE", "0");
		put(row, "NAME", nz(phone.field("NAME")));
		put(row, "IMAGEURL", phone.imageUrl);
		put(row, "STATUS", nz(phone.field("STATUS")));
		put(row, "ISCHAT", phone.chat);
		put(row, "THUMBURL", phone.thumbUrl);
		for (String field : new String[] { "EMAIL", "BIRTHDATE", "LOCATION", "JOBTITLE", "GENDER", "HOMETOWN", "COUNTRY",
				"STREET", "ZIPCODE", "WEBSITE", "COMPANY" }) {
			put(row, field, nz(phone.field(field)));
		}
		put(row, "CAPTCHA", BackendServer.registrationCaptcha ? BackendCaptcha.issue(d) : "1");
		JSONObject reply = new JSONObject();
		put(reply, "REGISTRATION", new JSONArray().put(row));
		return reply.toString();
	}

	static String editProfile(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		// A blank name keeps the old one (the app asks again only on -9000, never sent here).
		String name = r.get("NAME").trim();
		if (name.length() > 0 && !name.equals("0")) {
			me.profile.put("NAME", name);
		}
		for (String field : new String[] { "STATUS", "EMAIL", "GENDER", "BIRTHDATE", "LOCATION", "HOMETOWN", "JOBTITLE",
				"COMPANY", "WEBSITE", "STREET", "ZIPCODE", "COUNTRY", "FROMSOCIAL" }) {
			if (r.json.has(field)) {
				me.profile.put(field, r.get(field));
			}
		}
		if (r.get("CODE").length() > 0) {
			me.code = r.get("CODE");
		}
		if (r.json.has("ISCHAT")) {
			me.chat = r.get("ISCHAT").equals("1") ? "1" : "2";
		}
		if (r.json.has("CONTACTLIST")) {
			me.shareContacts = r.get("CONTACTLIST");
		}
		JSONObject reply = new JSONObject();
		put(reply, "XMPPSERVER", BackendServer.xmppServer);
		put(reply, "XMPPPORT", String.valueOf(BackendServer.xmppPort));
		put(reply, "USERNAME", me.username);
		return reply.toString();
	}

	/** The raw PNG body is the profile picture; the reply is quoted and encrypted with KEY. */
	static String uploadPicture(BackendRequest r) {
		Phone me = caller(r, "mo");
		if (me == null) {
			me = BackendStore.find(r.header("MO"));
		}
		if (me == null) {
			return quoted(BackendCrypto.keyFromPushId(""), notRegistered());
		}
		String base = "pic_" + me.mo + "_" + BackendStore.newId();
		BackendStore.files.put(base + ".png", new StoredFile(r.body, "image/png"));
		me.imageUrl = r.server.fileUrl(base + ".png");
		byte[] thumb = thumbnail(r.body);
		if (thumb != null) {
			BackendStore.files.put(base + "_thumb.png", new StoredFile(thumb, "image/png"));
			me.thumbUrl = r.server.fileUrl(base + "_thumb.png");
		} else {
			me.thumbUrl = me.imageUrl;
		}
		JSONObject reply = ok("Picture uploaded");
		put(reply, "IMAGEURL", me.imageUrl);
		put(reply, "THUMBURL", me.thumbUrl);
		return quoted(me.key, reply);
	}

	private static String quoted(String key, JSONObject reply) {
		return "\"" + BackendCrypto.encrypt(key, reply.toString()) + "\"";
	}

	private static byte[] thumbnail(byte[] image) {
		try {
			BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
			if (source == null) {
				return null;
			}
			BufferedImage thumb = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = thumb.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(source, 0, 0, 100, 100, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(thumb, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	static String updatePushId(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		me.push = r.get("PUSH");
		return ok("Push id saved").toString();
	}

	static String checkUpdates(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return status("100", "Not registered", "Please register again").toString();
		}
		if (r.get("LONGITUDE").length() > 0) {
			me.longitude = r.get("LONGITUDE");
			me.latitude = r.get("LATITUDE");
		}
		JSONObject reply = new JSONObject();
		// The offered version, to an app older than it; else the app's own version.
		boolean offer = newer(BackendServer.updateVersion, r.get("VERSION"));
		boolean forced = offer && BackendServer.updateForced;
		String ban = BackendServer.bans.get(me.mo);
		put(reply, "VERSION", offer ? BackendServer.updateVersion : r.get("VERSION"));
		put(reply, "FORCE", forced ? "1" : "0");
		put(reply, "BAN", ban == null ? "" : ban);
		put(reply, "LINK", offer ? BackendServer.updateLink : "");
		put(reply, "DISABLE", ban == null ? "0" : "1");
		put(reply, "MSGUPDATE", offer ? BackendServer.updateMessage : "");
		put(reply, "MSGFORCE", forced ? BackendServer.updateMessage : "");
		put(reply, "IVR", "0");
		// No premium: unpaid, expired, no free number requests.
		put(reply, "PREMIUM", "0");
		put(reply, "EXPIRYDATE", "");
		put(reply, "ISEXPIRED", "1");
		put(reply, "NBOFREQUEST", "0");
		put(reply, "MONTHLY", "0");
		put(reply, "COUNTRIES", "");
		put(reply, "STOREID", "0");
		put(reply, "ISCALLERON", "1");
		put(reply, "ISOUTGOINGCALL", "1");
		put(reply, "ISCONTACTCALL", "1");
		put(reply, "SHAREFB", "0");
		put(reply, "WATCHVIDEO", "0");
		put(reply, "HACKINGAPPS", "");
		put(reply, "SHARELINK", "");
		put(reply, "SHARETWITTER", "0");
		put(reply, "ISPRIVACYMOVISIBLE", "1");
		put(reply, "ISPRIVACYMOENABLED", "1");
		put(reply, "PRIVACYMOSTATUS", me.privacy);
		put(reply, "ISPRIVACYDIALOG", me.askPrivacy ? "1" : "0");
		me.askPrivacy = false;
		put(reply, "REFRESHID", me.refreshFof ? "1" : "0");
		me.refreshFof = false;
		put(reply, "GLOBALURL", r.server.baseUrl());
		put(reply, "CALLERURL", r.server.callerIdUrl());
		put(reply, "MAINTENANCEURL", r.server.maintenanceUrl());
		put(reply, "XMPPSERVER", BackendServer.xmppServer);
		put(reply, "XMPPPORT", String.valueOf(BackendServer.xmppPort));
		put(reply, "USERNAME", me.username);
		return reply.toString();
	}

	/** Whether version a is above b, part by part ("1.10" above "1.9"); "" is no version. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; a.length() > 0 && i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? leadingNumber(x[i]) : 0;
			int n = i < y.length ? leadingNumber(y[i]) : 0;
			if (m != n) {
				return m > n;
			}
		}
		return false;
	}

	private static int leadingNumber(String part) {
		String digits = part.trim().replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	static String maintenance(BackendRequest r) {
		JSONObject reply = new JSONObject();
		put(reply, "is_in_maintenance", BackendServer.maintenance);
		put(reply, "maintenance_description", BackendServer.maintenanceDescription);
		put(reply, "call_link", r.server.callerIdUrl());
		put(reply, "global_link", r.server.baseUrl());
		return reply.toString();
	}

	static String changeSettings(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		if (r.json.has("NOTIFICATION")) {
			me.notification = r.get("NOTIFICATION");
		}
		if (r.json.has("LANGUAGE")) {
			me.language = r.get("LANGUAGE");
		}
		if (r.json.has("ISCHAT")) {
			me.chat = r.get("ISCHAT").equals("1") ? "1" : "2";
		}
		if (r.json.has("ALLOWCALLERID")) {
			me.allowCallerId = r.get("ALLOWCALLERID");
		}
		if (r.json.has("CONTACTLIST")) {
			me.shareContacts = r.get("CONTACTLIST");
		}
		return ok("Settings saved").toString();
	}

	static String changeNumberPrivacy(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		me.privacy = r.get("PRIVACYMOSTATUS").equals("1") ? "1" : "0";
		JSONObject reply = ok("Privacy saved");
		put(reply, "ISPRIVACYMOVISIBLE", "1");
		put(reply, "ISPRIVACYMOENABLED", "1");
		put(reply, "PRIVACYMOSTATUS", me.privacy);
		return reply.toString();
	}

	// ---- Search ----

	/**
	 * Search captcha: a number flagged by requireSearchCaptcha gets 500 with a picture; its next
	 * search carries the answer in TEXT (400 and a new picture when wrong). Null = go on.
	 */
	private static String searchCaptcha(BackendRequest r, Phone me) {
		if (!BackendStore.searchCaptcha.contains(me.mo)) {
			return null;
		}
		String text = r.get("TEXT");
		if (text.length() > 0 && !text.equals("0") && BackendCaptcha.check(me.mo, text)) {
			BackendStore.searchCaptcha.remove(me.mo);
			BackendStore.captchas.remove(me.mo);
			return null;
		}
		boolean answered = text.length() > 0 && !text.equals("0") && BackendStore.captchas.containsKey(me.mo);
		JSONObject reply = answered ? status("400", "Wrong captcha", "The text does not match the picture")
				: status("500", "Captcha", "Type the text of the picture to go on");
		put(reply, "B64", BackendCaptcha.issue(me.mo));
		return reply.toString();
	}

	private static boolean visible(Phone p) {
		return !p.privacy.equals("1");
	}

	/** How many of my registered contacts have this number in their own list. */
	private static int mutualCount(Phone me, String number) {
		int count = 0;
		for (Phone friend : myRegisteredContacts(me)) {
			if (BackendStore.hasContact(friend.mo, number)) {
				count++;
			}
		}
		return count;
	}

	private static List<Phone> myRegisteredContacts(Phone me) {
		List<Phone> result = new ArrayList<Phone>();
		for (Phone p : BackendStore.registeredPhones()) {
			if (p != me && BackendStore.hasContact(me.mo, p.mo)) {
				result.add(p);
			}
		}
		return result;
	}

	/** A result row for a registered phone: every key the search, FOF and caller-id readers use. */
	private static JSONObject userRow(Phone p, Phone me, boolean showNumber) {
		JSONObject row = new JSONObject();
		put(row, "NAME", p.name());
		put(row, "NUMBER", showNumber ? p.mo : "0");
		put(row, "IMAGEURL", p.imageUrl);
		put(row, "THUMBURL", p.thumbUrl);
		put(row, "STATUS", nz(p.field("STATUS")));
		put(row, "ISCHAT", p.chat);
		put(row, "XMPPSERVER", BackendServer.xmppServer);
		put(row, "REDUNDANCY", me == null ? 0 : mutualCount(me, p.mo));
		put(row, "SHOW", showNumber ? "1" : "0");
		put(row, "PREMIUM", "0");
		put(row, "USERNAME", p.username);
		put(row, "APPID", "1");
		put(row, "LOCATION", nz(p.field("LOCATION")));
		put(row, "TABLENAME", "USERS");
		put(row, "ID", p.mo);
		return row;
	}

	private static JSONObject suggestionRow(Suggestion s, int index) {
		JSONObject row = new JSONObject();
		put(row, "NAME", s.label());
		put(row, "NUMBER", s.number);
		put(row, "IMAGEURL", "0");
		put(row, "THUMBURL", "0");
		put(row, "STATUS", "0");
		put(row, "ISCHAT", "0");
		put(row, "XMPPSERVER", BackendServer.xmppServer);
		put(row, "REDUNDANCY", 0);
		put(row, "SHOW", "1");
		put(row, "PREMIUM", "0");
		put(row, "USERNAME", "0");
		put(row, "APPID", "1");
		put(row, "LOCATION", "0");
		put(row, "TABLENAME", "SUGGESTIONS");
		put(row, "ID", "S" + index);
		return row;
	}

	static String searchByName(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String captcha = searchCaptcha(r, me);
		if (captcha != null) {
			return captcha;
		}
		String query = r.get("SEARCH").trim().toLowerCase(Locale.ROOT);
		if (query.length() == 0) {
			return status("0", "No result", "No result found").toString();
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<String> numbers = new ArrayList<String>();
		for (Phone p : BackendStore.registeredPhones()) {
			if (p != me && p.name().toLowerCase(Locale.ROOT).contains(query)) {
				rows.add(userRow(p, me, visible(p)));
				numbers.add(p.mo);
			}
		}
		for (int i = 0; i < BackendStore.suggestions.size(); i++) {
			Suggestion s = BackendStore.suggestions.get(i);
			if (s.label().toLowerCase(Locale.ROOT).contains(query) && BackendStore.registered(s.number) == null
					&& !numbers.contains(s.number)) {
				rows.add(suggestionRow(s, i));
				numbers.add(s.number);
			}
		}
		if (rows.isEmpty()) {
			return status("0", "No result", "No result found").toString();
		}
		int page = Math.max(0, r.getInt("MORE", 0));
		int from = Math.min(rows.size(), page * BackendServer.pageSize);
		int to = Math.min(rows.size(), from + BackendServer.pageSize);
		JSONArray second = new JSONArray();
		for (JSONObject row : rows.subList(from, to)) {
			second.put(row);
		}
		JSONObject reply = new JSONObject();
		put(reply, "FIRST", new JSONArray().put(put(new JSONObject(), "ISMORE", to < rows.size() ? "1" : "0")));
		put(reply, "SECOND", second);
		return reply.toString();
	}

	/** Rows for one number: suggested names first, the registered owner last (the one shown). */
	private static List<JSONObject> numberRows(Phone me, String number) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < BackendStore.suggestions.size(); i++) {
			Suggestion s = BackendStore.suggestions.get(i);
			if (BackendStore.sameNumber(s.number, number)) {
				JSONObject row = suggestionRow(s, i);
				put(row, "NUMBER", BackendStore.digits(number));
				rows.add(row);
			}
		}
		Phone owner = BackendStore.registered(number);
		if (owner != null) {
			rows.add(userRow(owner, me, true));
		}
		return rows;
	}

	static String searchByNumber(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String captcha = searchCaptcha(r, me);
		if (captcha != null) {
			return captcha;
		}
		String number = international(r.get("SEARCH"), r.get("CODE"));
		List<JSONObject> rows = number.length() == 0 ? new ArrayList<JSONObject>() : numberRows(me, number);
		if (rows.isEmpty()) {
			return status("0", "No result", "No result found").toString();
		}
		JSONArray names = new JSONArray();
		for (JSONObject row : rows) {
			names.put(row);
		}
		JSONArray fof = new JSONArray();
		for (Phone friend : mutualFriends(me, number)) {
			fof.put(userRow(friend, me, visible(friend)));
		}
		JSONObject reply = new JSONObject();
		put(reply, "NAMES", names);
		put(reply, "FOF", fof);
		put(reply, "ISMORE", 0);
		return reply.toString();
	}

	/** Caller id (apiUrl): NAMES with the first match; "no result" (STATUSCODE 0) when nothing is known. */
	static String searchCallerId(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String number = international(r.get("SEARCH"), r.get("CODE"));
		JSONArray names = new JSONArray();
		if (number.length() > 0) {
			Phone owner = BackendStore.registered(number);
			if (owner != null) {
				// An owner who turned caller id off is not shown on incoming calls.
				if (!(r.get("FORCALLERID").equals("1") && owner.allowCallerId.equals("0"))) {
					names.put(userRow(owner, me, true));
				}
			} else {
				List<JSONObject> rows = numberRows(me, number);
				if (!rows.isEmpty()) {
					names.put(rows.get(rows.size() - 1));
				}
			}
		}
		if (names.length() == 0) {
			return status("0", "No result", "No result found").toString();
		}
		JSONObject reply = new JSONObject();
		put(reply, "NAMES", names);
		return reply.toString();
	}

	/** My registered contacts who have number in their own contact list. */
	private static List<Phone> mutualFriends(Phone me, String number) {
		List<Phone> result = new ArrayList<Phone>();
		for (Phone friend : myRegisteredContacts(me)) {
			if (!BackendStore.sameNumber(friend.mo, number) && BackendStore.hasContact(friend.mo, number)) {
				result.add(friend);
			}
		}
		return result;
	}

	private static String fofPage(List<Phone> people, Phone me, int page, boolean moreAsInt) {
		int from = Math.min(people.size(), Math.max(0, page) * BackendServer.pageSize);
		int to = Math.min(people.size(), from + BackendServer.pageSize);
		JSONArray rows = new JSONArray();
		for (Phone p : people.subList(from, to)) {
			rows.put(userRow(p, me, visible(p)));
		}
		JSONObject reply = new JSONObject();
		put(reply, "FOF", rows);
		put(reply, "ISMORE", moreAsInt ? (Object) Integer.valueOf(to < people.size() ? 1 : 0) : (to < people.size() ? "1" : "0"));
		return reply.toString();
	}

	/** Friends of friends of a number: those of my registered contacts who know it. */
	static String selectFofNb(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String number = international(r.get("REQUESTEDMO"), r.get("CODE"));
		return fofPage(mutualFriends(me, number), me, r.getInt("MORE", 0), true);
	}

	/**
	 * People I may know: registered phones whose contact list holds my number, and the
	 * registered contacts of my registered contacts.
	 */
	static String selectFof(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		Map<String, Phone> people = new LinkedHashMap<String, Phone>();
		List<Phone> friends = myRegisteredContacts(me);
		for (Phone p : BackendStore.registeredPhones()) {
			if (p != me && BackendStore.hasContact(p.mo, me.mo)) {
				people.put(p.mo, p);
			}
		}
		for (Phone friend : friends) {
			for (Phone p : BackendStore.registeredPhones()) {
				if (p != me && p != friend && BackendStore.hasContact(friend.mo, p.mo)) {
					people.put(p.mo, p);
				}
			}
		}
		return fofPage(new ArrayList<Phone>(people.values()), me, r.getInt("MORE", 0), false);
	}

	static String insertNewNumbers(BackendRequest r) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String number = international(r.get("NUMBER"), r.get("CODE"));
		String name = r.get("NAME").trim();
		String company = r.get("COMPANY").trim();
		boolean noName = name.length() == 0 || name.equals("0");
		boolean noCompany = company.length() == 0 || company.equals("0");
		if (number.length() == 0 || (noName && noCompany)) {
			return status("-1900", "Not saved", "Enter a name or a company").toString();
		}
		for (Suggestion s : BackendStore.suggestions) {
			if (s.by.equals(me.mo) && BackendStore.sameNumber(s.number, number)) {
				return status("-1900", "Already suggested", "You already suggested a name for this number").toString();
			}
		}
		BackendStore.suggestions.add(new Suggestion(number, noName ? "0" : name, noCompany ? "0" : company, me.mo));
		return ok("Thank you").toString();
	}

	// ---- Block lists ----

	static String block(BackendRequest r, Map<String, Set<String>> lists, boolean add) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String number = BackendStore.digits(r.get("BLOCK"));
		if (number.length() == 0) {
			return status("-1", "No number", "No number to block").toString();
		}
		Set<String> list = BackendStore.set(lists, me.mo);
		if (add) {
			list.add(number);
		} else {
			for (String entry : new ArrayList<String>(list)) {
				if (BackendStore.sameNumber(entry, number)) {
					list.remove(entry);
				}
			}
		}
		return ok(add ? "Blocked" : "Unblocked").toString();
	}

	static String selectBlocked(BackendRequest r, Map<String, Set<String>> lists) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		Set<String> list = lists.get(me.mo);
		if (list == null || list.isEmpty()) {
			return status("0", "Empty", "No blocked numbers").toString();
		}
		JSONArray rows = new JSONArray();
		for (String number : list) {
			Phone p = BackendStore.registered(number);
			JSONObject row = new JSONObject();
			put(row, "BLOCK", number);
			put(row, "NAME", p == null ? "0" : p.name());
			put(row, "STATUS", p == null ? "0" : nz(p.field("STATUS")));
			put(row, "IMAGEURL", p == null ? "0" : p.imageUrl);
			put(row, "APPID", "1");
			rows.put(row);
		}
		JSONObject reply = new JSONObject();
		put(reply, "BLOCKEDUSERS", rows);
		return reply.toString();
	}

	// ---- Reports ----

	/** Report: success is a reply with ID and no STATUSCODE; BadWords: STATUSCODE 1. */
	static String report(BackendRequest r, boolean badWord) {
		Phone me = caller(r, "MO");
		if (me == null) {
			return notRegistered().toString();
		}
		String reported = BackendStore.digits(r.get("MOREPORTED"));
		for (Report old : BackendStore.reports) {
			if (old.badWord == badWord && old.mo.equals(me.mo) && BackendStore.sameNumber(old.moReported, reported)) {
				return status("-600", "Already reported", "You already reported this user").toString();
			}
		}
		String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		Report report = new Report(BackendStore.newId(), me.mo, reported, r.get("NAMEREPORTED"), r.get("IMAGEURL"),
				r.get("REASON"), created, badWord);
		BackendStore.reports.add(report);
		if (badWord) {
			return ok("Report received").toString();
		}
		JSONObject reply = new JSONObject();
		put(reply, "ID", report.id);
		return reply.toString();
	}

	static String selectReport(BackendRequest r) {
		Phone me = caller(r, "MO");
		JSONArray rows = new JSONArray();
		if (me != null) {
			for (Report report : BackendStore.reports) {
				if (!report.badWord && report.mo.equals(me.mo)) {
					JSONObject row = new JSONObject();
					put(row, "IDREPORT", report.id);
					put(row, "MO", report.mo);
					put(row, "MOREPORTED", report.moReported);
					put(row, "NAMEREPORTED", report.nameReported);
					put(row, "IMAGEURL", report.imageUrl);
					put(row, "REASON", report.reason);
					put(row, "CREATED", report.created);
					rows.put(row);
				}
			}
		}
		JSONObject reply = new JSONObject();
		put(reply, "REPORTS", rows);
		return reply.toString();
	}

	// ---- Chat files ----

	/**
	 * Multipart upload with the file in part "raw"; MO is the sender's chat user name. The reply
	 * is encrypted with the sender's KEY: UPLOAD[0].URL, or STATUS / STATUSDESCRIPTION on error.
	 */
	static String uploadFile(BackendRequest r) {
		Phone me = BackendStore.registered(r.header("MO"));
		if (me == null) {
			return quoted(BackendCrypto.keyFromPushId(""), notRegistered());
		}
		Multipart.Part part = Multipart.find(r.contentType, r.body, "raw");
		byte[] data = part != null ? part.data : r.body;
		String fileName = r.header("FILENAME");
		if (fileName.length() == 0 && part != null && part.fileName != null) {
			fileName = part.fileName;
		}
		if (data.length == 0) {
			return quoted(me.key, status("-1", "Upload failed", "The file is empty"));
		}
		String stored = "chat_" + BackendStore.newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		// Served as binary data, which the app's download handler takes for every kind of file.
		BackendStore.files.put(stored, new StoredFile(data, "application/octet-stream"));
		JSONObject item = new JSONObject();
		put(item, "URL", r.server.fileUrl(stored));
		JSONObject reply = new JSONObject();
		put(reply, "UPLOAD", new JSONArray().put(item));
		return quoted(me.key, reply);
	}
}
