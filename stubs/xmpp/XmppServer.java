// Local XMPP server for runs and tests (stubs/xmpp; stands in for the app's chat server, which
// is not in the repo). A launcher around Apache Vysper 0.7: c2s on one TCP port, SASL PLAIN,
// accounts from an AccountLookup, in-memory rosters, plus ChatModule for the app's own server
// behaviour (Delivered IQs, stored chats replayed on "allchats"). No TLS: sessions start past
// STARTTLS (PlainTcpEndpoint), so Smack 3.2.1 with ConnectThread's settings logs in in plain text.
// Usage: XmppServer server = XmppServer.start(5222, "localhost", accounts); ... server.stop();
// The app then needs prefs Server=<domain> and Port=<port>, since it uses the host as the
// XMPP domain as well.
package xmpp;

import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;

public final class XmppServer {

	private static final String KEYSTORE_PASSWORD = "xmpp";

	private final XMPPServer server;
	private XmppServer(XMPPServer server) {
		this.server = server;
	}

	/** Starts a server for domain on port; accounts gives the password of each user name. */
	public static XmppServer start(int port, String domain, AccountLookup accounts) throws Exception {
		XMPPServer server = new XMPPServer(domain);
		OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
		storage.add(new AccountStore(accounts));
		storage.add(new MemoryRosterManager());
		server.setStorageProviderRegistry(storage);
		server.addEndpoint(new PlainTcpEndpoint(port));
		// Vysper will not start without key material; TLS is never offered, so an empty store does
		server.setTLSCertificateInfo(new ByteArrayInputStream(emptyKeyStore()), KEYSTORE_PASSWORD);
		server.start();
		server.getServerRuntimeContext().getServerFeatures().setStartTLSRequired(false);
		server.addModule(new ChatModule(accounts));
		return new XmppServer(server);
	}

	public void stop() {
		server.stop();
	}

	private static byte[] emptyKeyStore() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		keyStore.load(null, KEYSTORE_PASSWORD.toCharArray());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		keyStore.store(bytes, KEYSTORE_PASSWORD.toCharArray());
		return bytes.toByteArray();
	}
}
