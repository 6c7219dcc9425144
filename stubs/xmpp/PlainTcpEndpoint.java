// Part of the local XMPP server (stubs/xmpp; stands in for the app's chat server). Vysper's c2s
// TCP endpoint, set up like its stock TCPEndpoint, except that every session starts as if
// STARTTLS had already been done, so the server offers SASL PLAIN straight away and never
// STARTTLS. Vysper otherwise always offers STARTTLS, Smack 3.2.1 (security mode "enabled", as
// ConnectThread leaves it) always takes it, and MINA 2.0.2's TLS filter then at times holds back
// the client's first stream header until more data comes, which stalls the login for Smack's
// whole 15 s wait.
package xmpp;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;

import java.io.IOException;
import java.net.InetSocketAddress;

final class PlainTcpEndpoint implements Endpoint {

	// where Vysper's XmppIoHandlerAdapter keeps the session state
	private static final String STATE_ATTRIBUTE = "vysperSessionStateHolder";

	private final int port;
	private ServerRuntimeContext serverRuntimeContext;
	private NioSocketAcceptor acceptor;

	PlainTcpEndpoint(int port) {
		this.port = port;
	}

	public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
		this.serverRuntimeContext = serverRuntimeContext;
	}

	public void start() throws IOException {
		acceptor = new NioSocketAcceptor();
		DefaultIoFilterChainBuilder filterChain = new DefaultIoFilterChainBuilder();
		filterChain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
		filterChain.addLast("plainText", new PlainTextFilter());
		filterChain.addLast("loggingFilter", new StanzaLoggingFilter());
		acceptor.setFilterChainBuilder(filterChain);
		XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
		handler.setServerRuntimeContext(serverRuntimeContext);
		acceptor.setHandler(handler);
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
	}

	public void stop() {
		acceptor.unbind();
		acceptor.dispose();
	}

	private static final class PlainTextFilter extends IoFilterAdapter {

		@Override
		public void sessionOpened(NextFilter nextFilter, IoSession session) throws Exception {
			SessionStateHolder stateHolder = (SessionStateHolder) session.getAttribute(STATE_ATTRIBUTE);
			if (stateHolder != null && stateHolder.getState() == SessionState.INITIATED) {
				stateHolder.setState(SessionState.ENCRYPTED);
			}
			nextFilter.sessionOpened(session);
		}
	}
}
