// Backend replacement: a small local HTTP server that stands in for the app's own server (the
// "nbchat" service), which can't be had. It listens on 127.0.0.1 only, takes the JSON posts of
// the app's tasks at /nbchat/<EndpointName> (routed on the last path segment), keeps its state in
// memory (BackendStore) and serves stored pictures and chat files at /files/<name>.
// Point the app at it with securityUrl = baseUrl(), apiUrl = callerIdUrl() and the maintenance URL
// = maintenanceUrl(). It grants no premium.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class BackendServer {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	// ---- Knobs (set by whoever starts the server or by tests) ----

	/** Chat server host and port put in XMPPSERVER / XMPPPORT replies. */
	public static volatile String xmppServer = "127.0.0.1";
	public static volatile int xmppPort = 5222;
	/** Maintenance reply: is_in_maintenance ("1" = down) and its description. */
	public static volatile String maintenance = "0";
	public static volatile String maintenanceDescription = "";
	/** CheckUpdates: the version offered ("" none), its message and link, and whether it is forced. */
	static volatile String updateVersion = "";
	static volatile String updateMessage = "";
	static volatile String updateLink = "";
	static volatile boolean updateForced;
	/**
	 * Verification step CheckFirstRegistration gives a new number (registration_step): "0" the
	 * phone checks its own SMS, "1" server PIN, "2" missed call, "3" user sends an SMS. Per-number
	 * values (setRegistrationStep) win; the default comes from -Dbackend.regStep.
	 */
	public static volatile String defaultRegistrationStep = System.getProperty("backend.regStep", "0");
	/** Caller id of the server's verification call (step "2"); VerifyCallerID must match it. */
	public static volatile String missedCallNumber = "+10000000001";
	/** Number the user sends the registration SMS to (step "3", send_sms_number). */
	public static volatile String smsNumber = "+10000000002";
	/** Text before the PIN in the server's SMS (pincode_sms); the PIN has 4 digits. */
	public static volatile String pinSmsPrefix = "Your code is: ";
	/** InsertRegistration asks for the registration captcha (CAPTCHA is then the image). */
	public static volatile boolean registrationCaptcha = false;
	/** Rows per page of search and FOF results. */
	public static volatile int pageSize = 10;
	/** Logs each request and reply to stderr. */
	public static volatile boolean verbose = Boolean.getBoolean("backend.verbose");

	static final Map<String, String> registrationSteps = new HashMap<String, String>();
	static final java.util.Set<String> firstRegistrationCaptcha = new java.util.HashSet<String>();
	/** Banned numbers (DISABLE "1" on CheckUpdates) with the message each is shown (BAN). */
	static final Map<String, String> bans = new HashMap<String, String>();

	// ---- Endpoints ----

	private static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();

	static {
		BackendEndpoints.installDefaults();
	}

	/**
	 * Adds or replaces the handler of an endpoint name (the last path segment the app posts to);
	 * BackendEndpoints.installDefaults registers them all.
	 */
	public static void register(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	// ---- Instance ----

	private final HttpServer http;
	private final ExecutorService executor;

	private BackendServer(HttpServer http, ExecutorService executor) {
		this.http = http;
		this.executor = executor;
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). State is shared (static). */
	public static BackendServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ExecutorService executor = Executors.newCachedThreadPool();
		BackendServer server = new BackendServer(http, executor);
		http.createContext("/", server.new Dispatcher());
		http.setExecutor(executor);
		http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** securityUrl: endpoint names are appended to it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/nbchat/";
	}

	/** apiUrl: the whole caller-id URL. */
	public String callerIdUrl() {
		return baseUrl() + "SearchCallerIDEncrypted";
	}

	public String maintenanceUrl() {
		return baseUrl() + "Maintenance";
	}

	public String fileUrl(String name) {
		return "http://127.0.0.1:" + getPort() + "/files/" + name;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer server = start(port);
		System.out.println("backend listening on " + server.baseUrl());
	}

	// ---- Lookups for tests and for the local XMPP server ----

	/** Clears all state and per-number knobs. */
	public static void reset() {
		synchronized (BackendStore.LOCK) {
			BackendStore.clear();
			registrationSteps.clear();
			firstRegistrationCaptcha.clear();
			MoRequestEndpoint.clear();
			bans.clear();
			offerUpdate("", "", "", false);
		}
	}

	/** Maintenance flag of the Maintenance reply (is_in_maintenance "1" / "0"). */
	public void setMaintenance(boolean on) {
		maintenance = on ? "1" : "0";
	}

	/** The version CheckUpdates offers to older apps ("" none), its message and link, forced or not. */
	public static void offerUpdate(String version, String message, String link, boolean forced) {
		updateVersion = version;
		updateMessage = message;
		updateLink = link;
		updateForced = forced;
	}

	/** Bans a number, with the message it is shown. */
	public static void ban(String mo, String message) {
		synchronized (BackendStore.LOCK) {
			bans.put(BackendStore.digits(mo), message);
		}
	}

	/** The number's next update check has the app ask its privacy choice (ISPRIVACYDIALOG "1"). */
	public static void askPrivacy(String mo) {
		synchronized (BackendStore.LOCK) {
			BackendStore.obtain(mo).askPrivacy = true;
		}
	}

	/** Verification step for one number (see defaultRegistrationStep). */
	public static void setRegistrationStep(String mo, String step) {
		synchronized (BackendStore.LOCK) {
			registrationSteps.put(BackendStore.digits(mo), step);
		}
	}

	/** An already registered number must solve a captcha on CheckFirstRegistration. */
	public static void setFirstRegistrationCaptcha(String mo, boolean on) {
		synchronized (BackendStore.LOCK) {
			if (on) {
				firstRegistrationCaptcha.add(BackendStore.digits(mo));
			} else {
				firstRegistrationCaptcha.remove(BackendStore.digits(mo));
			}
		}
	}

	/** The next search by this number answers with a captcha (STATUSCODE 500). */
	public static void requireSearchCaptcha(String mo) {
		synchronized (BackendStore.LOCK) {
			BackendStore.searchCaptcha.add(BackendStore.digits(mo));
		}
	}

	/** The PIN generated for a number in step "1", or null. */
	public static String pinFor(String mo) {
		synchronized (BackendStore.LOCK) {
			BackendStore.Pending p = BackendStore.pending.get(BackendStore.digits(mo));
			return p == null || p.pin.length() == 0 ? null : p.pin;
		}
	}

	/** The SMS the server would have sent with the PIN, or null. */
	public static String pinSmsFor(String mo) {
		String pin = pinFor(mo);
		return pin == null ? null : pinSmsPrefix + pin;
	}

	/** Text of the pending captcha of a number, or null. */
	public static String captchaFor(String mo) {
		return BackendCaptcha.pendingText(mo);
	}

	/** XMPP password of a registered phone by chat user name (or number); null if unknown. */
	public static String passwordFor(String username) {
		synchronized (BackendStore.LOCK) {
			String user = username == null ? "" : username;
			int at = user.indexOf('@');
			if (at >= 0) {
				user = user.substring(0, at);
			}
			BackendStore.Phone phone = BackendStore.registered(user);
			return phone == null ? null : phone.xmppPassword;
		}
	}

	/** Why the recipient takes no chat from the sender (user names or numbers): "blocked", "chatoff", or null. */
	public static String chatRefusal(String recipient, String sender) {
		synchronized (BackendStore.LOCK) {
			BackendStore.Phone to = BackendStore.registered(recipient);
			BackendStore.Phone from = BackendStore.registered(sender);
			if (to == null || from == null) {
				return null;
			}
			for (String number : BackendStore.set(BackendStore.chatBlocks, to.mo)) {
				if (BackendStore.sameNumber(number, from.mo)) {
					return "blocked";
				}
			}
			return to.chat.equals("1") ? null : "chatoff";
		}
	}

	public static String usernameFor(String mo) {
		synchronized (BackendStore.LOCK) {
			BackendStore.Phone phone = BackendStore.find(mo);
			return phone == null ? null : phone.username;
		}
	}

	/** The 16-character KEY the server holds for a phone (used for the encrypted replies). */
	public static String keyFor(String mo) {
		synchronized (BackendStore.LOCK) {
			BackendStore.Phone phone = BackendStore.find(mo);
			return phone == null ? null : phone.key;
		}
	}

	public static boolean isRegistered(String mo) {
		synchronized (BackendStore.LOCK) {
			return BackendStore.registered(mo) != null;
		}
	}

	/** Test fixture: a registered phone with a name (and chat on), as if it had registered. */
	public static void registerPhone(String mo, String name) {
		synchronized (BackendStore.LOCK) {
			BackendStore.Phone phone = BackendStore.obtain(mo);
			phone.registered = true;
			phone.profile.put("NAME", name);
			if (phone.key.length() == 0) {
				phone.key = BackendCrypto.keyFromPushId("");
			}
		}
	}

	// ---- HTTP ----

	private final class Dispatcher implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getPath();
				if (path.startsWith("/files/")) {
					serveFile(exchange, path.substring("/files/".length()));
					return;
				}
				byte[] body = readAll(exchange.getRequestBody());
				String name = path;
				while (name.endsWith("/")) {
					name = name.substring(0, name.length() - 1);
				}
				name = name.substring(name.lastIndexOf('/') + 1);
				BackendRequest request = new BackendRequest(BackendServer.this, name,
						BackendRequest.lowerCaseHeaders(exchange.getRequestHeaders()), body);
				// Down for maintenance, the server answers every request with its maintenance reply.
				Endpoint endpoint = endpoints.get(maintenance.equals("1") ? "Maintenance" : name);
				String reply;
				if (endpoint == null) {
					reply = BackendEndpoints.status("-1", "Unknown endpoint", "No endpoint named " + name).toString();
				} else {
					synchronized (BackendStore.LOCK) {
						reply = endpoint.handle(request);
					}
				}
				if (verbose) {
					System.err.println("backend " + name + " <- " + (request.json.length() > 0 ? request.json : body.length + " bytes")
							+ "\nbackend " + name + " -> " + reply);
				}
				send(exchange, 200, "application/json; charset=utf-8", reply.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
			}
		}

		private void serveFile(HttpExchange exchange, String name) throws IOException {
			BackendStore.StoredFile file;
			synchronized (BackendStore.LOCK) {
				file = BackendStore.files.get(name);
			}
			if (file == null) {
				send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				send(exchange, 200, file.contentType, file.data);
			}
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}
}
