package com.tormeria.whozcallinggdirectory.chat;

import android.app.Activity;
import android.content.Intent;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import backend.BackendServer;

/** A registered phone with chat on, the local XMPP server, and a second account playing the other phone. */
class ChatHost {

	static final String ME = "+96170000001";
	static final String OTHER = "+96170000002";
	static final String THIRD = "+96170000003";
	static final String DOMAIN = Host.XMPP_DOMAIN;
	static final String OTHER_JID = "96170000002@" + DOMAIN;

	static int port;

	/** Prefs as registration leaves them, the backend and the XMPP server up. */
	static void registered() throws Exception {
		BackendServer.reset();
		Xmpp_service.xmppConnection = null;
		Host.phone(Host.IMSI);
		Host.backend();
		BackendServer.registerPhone(ME, "Me");
		BackendServer.registerPhone(OTHER, "Other");
		BackendServer.registerPhone(THIRD, "Third");
		Host.xmpp();
		port = Host.xmppPort;
		Host.pref("MO", ME);
		Host.pref("userId", ME);
		Host.pref("userName", "Me");
		Host.pref("XMPP_PASSWORD", ME.substring(ME.length() - 4));
		Host.pref("Server", DOMAIN);
		Host.pref("Port", "" + port);
		Host.pref("ISCHAT", "1");
		Host.pref("step_reg_done", "1");
		Host.pref("STEP_REG_DISCLAIMER", "1");
		Host.pref("IMSI_REG", Host.IMSI);
		Host.pref("SELECTED_LANGUAGE", "1");
	}

	/** Launches the app to its main screen and waits for the chat service to log in. */
	static Activity launchLoggedIn() throws Exception {
		Activity splash = Host.launch();
		Host.idle(1500);
		Activity main = Host.follow(splash);
		Host.idle(0);
		if (!Host.waitFor(() -> Xmpp_service.xmppConnection != null && Xmpp_service.xmppConnection.isAuthenticated(), 15000))
			throw new AssertionError("chat service did not log in; main screen " + main);
		return main;
	}

	/** The chat with the other phone, opened as the app's contact screens open it. */
	static ChatActivity openChat() {
		Intent intent = new Intent(Host.app(), ChatActivity.class)
				.putExtra("BUNDLE_CONTACT_ID", OTHER_JID).putExtra("BUNDLE_CONTACT_NAME", "Other")
				.putExtra("BUNDLE_CONTACT_STATUS", "").putExtra("BUNDLE_CONTACT_APPID", "1")
				.putExtra("BUNDLE_CONTACT_MO", OTHER).putExtra("BUNDLE_CONTACT_LOCATION", "")
				.putExtra("BUNDLE_CONTACT_THUMB_URL", "");
		ChatActivity chat = (ChatActivity) Host.start(intent);
		// the history loads in the background (MessageLoadTask clears and refills the rows); a user
		// looks at the chat a moment before typing
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		Host.idle(0);
		return chat;
	}

	/** Runs the main looper with its clock (so layout passes happen) until the activity shows the text; false after 10 s. */
	static boolean shows(Activity activity, String text) {
		for (int i = 0; i < 200; i++) {
			if (Host.texts(activity).contains(text))
				return true;
			Host.idle(50);
		}
		return false;
	}

	/** What the system reports while the app's main screen is open: a task whose base is MainActivity. */
	static void mainTaskRunning() {
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.baseActivity = new android.content.ComponentName(Host.app(), com.tormeria.whozcallinggdirectory.ui.main.MainActivity.class);
		task.topActivity = task.baseActivity;
		android.app.ActivityManager manager = (android.app.ActivityManager) Host.app().getSystemService(android.content.Context.ACTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(manager).setTasks(java.util.Collections.singletonList(task));
	}

	/** The other phone: a plain Smack client logged in as the second account; packets it gets land in inbox. */
	static class OtherPhone {
		final XMPPConnection connection;
		final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		final String number;

		OtherPhone() throws Exception {
			this(OTHER);
		}

		OtherPhone(String number) throws Exception {
			this.number = number;
			// a loaded machine answers the login's steps slower than Smack's default 5 s; Smack 3.2.1 keeps this
			// timeout only globally, so it lengthens the app's own Smack waits in this JVM too
			org.jivesoftware.smack.SmackConfiguration.setPacketReplyTimeout(30000);
			ConnectionConfiguration config = new ConnectionConfiguration(DOMAIN, port, DOMAIN);
			config.setReconnectionAllowed(false);
			connection = login(config, 1);
		}

		/** On a loaded machine Smack 3.2.1's reader can meet the stream the server restarts after SASL as stray XML and
		 * drop the connection; the login is then made once more on a fresh one. */
		private XMPPConnection login(ConnectionConfiguration config, int triesLeft) throws Exception {
			XMPPConnection connection = new XMPPConnection(config);
			try {
				connection.connect();
				connection.addPacketListener(new PacketListener() {
					public void processPacket(Packet packet) {
						inbox.add((Message) packet);
					}
				}, new PacketTypeFilter(Message.class));
				connection.login(number.substring(1), number.substring(number.length() - 4));
				return connection;
			} catch (Exception e) {
				if (triesLeft == 0)
					throw e;
				disconnect(connection);
				return login(config, triesLeft - 1);
			}
		}

		/** A text as the app sends it: body plus the text extension. */
		void sendText(String text, String id) {
			Message message = new Message(ChatHost.myJid(), Message.Type.chat);
			message.setBody(text);
			message.setPacketID(id);
			org.jivesoftware.smack.packet.MessageExtension ex = new org.jivesoftware.smack.packet.MessageExtension(
					org.jivesoftware.smack.packet.MessageExtension.namespaceTEXT);
			ex.setDevice_name("AndroiD");
			ex.setUser_name(number.substring(1));
			ex.setAppId("1");
			ex.setProfileName(number.equals(OTHER) ? "Other" : "Third");
			message.addExtension(ex);
			connection.sendPacket(message);
		}

		/** A receipt ("received" or "read") for the message id, as the app's service sends them. */
		void sendReceipt(String id, String kind) {
			Message message = new Message(ChatHost.myJid(), Message.Type.headline);
			message.addExtension(new org.jivesoftware.smack.packet.Chat_Message_Pextention(kind, "urn:xmpp:receipts"));
			message.setPacketID(id);
			connection.sendPacket(message);
		}

		/** A request of the other phone's app to the backend: its number as MO and one field. */
		void post(String endpoint, String field, String value) throws Exception {
			java.net.HttpURLConnection request = (java.net.HttpURLConnection) new java.net.URL(Host.backend.baseUrl() + endpoint).openConnection();
			request.setDoOutput(true);
			request.getOutputStream().write(new org.json.JSONObject().put("MO", number).put(field, value).toString().getBytes("UTF-8"));
			if (request.getResponseCode() != 200)
				throw new IllegalStateException(endpoint + " " + request.getResponseCode());
		}

		/** The next chat message with a body, or null after the timeout. */
		Message nextText(long millis) throws Exception {
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end) {
				Message m = inbox.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
				if (m != null && m.getType() == Message.Type.chat && m.getBody() != null)
					return m;
			}
			return null;
		}

		void close() throws InterruptedException {
			disconnect(connection);
		}
	}

	/** Smack 3.2.1's disconnect can wait forever for its writer thread, which may miss the wake-up that ends it:
	 * the tests give it 10 s on a thread of its own. */
	static void disconnect(final XMPPConnection connection) throws InterruptedException {
		Thread closing = new Thread(() -> connection.disconnect());
		closing.setDaemon(true);
		closing.start();
		closing.join(10000);
	}

	static String myJid() {
		return ME.substring(1) + "@" + DOMAIN;
	}
}
