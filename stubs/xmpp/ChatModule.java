// Part of the local XMPP server (stubs/xmpp; stands in for the app's chat server). A Vysper
// module with what the app expects of its server beyond plain XMPP:
// - every chat message with a body is answered to its sender with
//   <iq type="result" id="<message id>" from="<recipient bare JID>"><Delivered xmlns="Online">
//   status</Delivered></iq> (read by DeliveredIQListener): "delivered"; "notfound" when the
//   recipient has no account; "blocked" or "chatoff" (nothing is routed or kept) when the
//   backend's state says the recipient blocked the sender's chats or turned its chat off;
// - chat messages (with a body) and headline receipts for a user who is not online are kept,
//   stamped with jabber:x:delay, and sent to that user only when the client asks with
//   <message type="allchats"/> (Xmpp_service.requestAllChats, sent once its listeners are in
//   place); Vysper's own offline storage is not used;
// - messages to online users are routed by Vysper's stock message handler, extensions intact.
// "servermodified:<jid>" (a contact's new JID) is never produced.
package xmpp;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.MessageHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.ProtocolException;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ChatModule extends DefaultModule {

	private final AccountLookup accounts;
	// bare JID of the recipient -> stored messages, oldest first
	private final Map<String, List<Stanza>> pending = new HashMap<String, List<Stanza>>();

	ChatModule(AccountLookup accounts) {
		this.accounts = accounts;
	}

	@Override
	public String getName() {
		return "app chat extras";
	}

	@Override
	public String getVersion() {
		return "1";
	}

	@Override
	protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
		dictionary.add(new MessageDictionary(new ChatMessageHandler()));
	}

	private void store(Entity recipient, Stanza message) {
		synchronized (pending) {
			List<Stanza> list = pending.get(recipient.getFullQualifiedName());
			if (list == null) {
				list = new ArrayList<Stanza>();
				pending.put(recipient.getFullQualifiedName(), list);
			}
			list.add(message);
		}
	}

	private List<Stanza> takePending(Entity user) {
		synchronized (pending) {
			List<Stanza> list = pending.remove(user.getFullQualifiedName());
			return list == null ? new ArrayList<Stanza>() : list;
		}
	}

	/** Looks up every message stanza, whatever the namespace of its content. */
	private static final class MessageDictionary implements HandlerDictionary {

		private final StanzaHandler handler;

		MessageDictionary(StanzaHandler handler) {
			this.handler = handler;
		}

		public void register(StanzaHandler stanzaHandler) {
		}

		public void seal() {
		}

		public StanzaHandler get(Stanza stanza) {
			return "message".equals(stanza.getName()) ? handler : null;
		}
	}

	private final class ChatMessageHandler implements StanzaHandler {

		private final MessageHandler stockHandler = new MessageHandler();

		public String getName() {
			return "message";
		}

		public boolean verify(Stanza stanza) {
			return stanza != null && "message".equals(stanza.getName());
		}

		public boolean isSessionRequired() {
			return true;
		}

		public ResponseStanzaContainer execute(Stanza stanza, ServerRuntimeContext serverRuntimeContext,
				boolean isOutboundStanza, SessionContext sessionContext, SessionStateHolder sessionStateHolder)
				throws ProtocolException {
			// inbound means Vysper is handing the stanza to the recipient's session: stock delivery
			if (!isOutboundStanza || sessionContext == null || sessionContext.isServerToServer() || sessionContext.getInitiatingEntity() == null) {
				return stockHandler.execute(stanza, serverRuntimeContext, isOutboundStanza, sessionContext, sessionStateHolder);
			}
			String type = stanza.getAttributeValue("type");
			Entity sender = senderOf(stanza, serverRuntimeContext, sessionContext);
			if ("allchats".equals(type)) {
				// the client is ready: hand over what was kept for it
				for (Stanza message : takePending(sender.getBareJID())) {
					sessionContext.getResponseWriter().write(message);
				}
				return null;
			}
			Entity to = stanza.getTo();
			if (to == null || !to.isNodeSet()) {
				return stockHandler.execute(stanza, serverRuntimeContext, isOutboundStanza, sessionContext, sessionStateHolder);
			}
			boolean hasBody = !stanza.getInnerElementsNamed("body").isEmpty();
			boolean chat = "chat".equals(type) && hasBody;
			ResponseStanzaContainer response = null;
			String status = "delivered";
			String refusal = accounts.chatRefusal(to.getNode(), sender.getNode());
			if (accounts.passwordFor(to.getNode()) == null) {
				status = "notfound";
			} else if (refusal != null) {
				status = refusal;
			} else if (!serverRuntimeContext.getResourceRegistry().getHighestPrioSessions(to.getBareJID(), 0).isEmpty()) {
				response = stockHandler.execute(stanza, serverRuntimeContext, isOutboundStanza, sessionContext, sessionStateHolder);
			} else if (chat || "headline".equals(type)) {
				store(to.getBareJID(), StanzaBuilder.createForward(stanza, sender, to)
						.startInnerElement("x", "jabber:x:delay")
						.addAttribute("from", serverRuntimeContext.getServerEnitity().getFullQualifiedName())
						.addAttribute("stamp", delayStamp(new Date()))
						.endInnerElement()
						.build());
			}
			String id = stanza.getAttributeValue("id");
			if (chat && id != null) {
				Stanza delivered = StanzaBuilder.createIQStanza(to.getBareJID(), sender, IQStanzaType.RESULT, id)
						.startInnerElement("Delivered", "Online")
						.addText(status)
						.endInnerElement()
						.build();
				sessionContext.getResponseWriter().write(delivered);
			}
			return response;
		}

		// the full JID of the session the stanza came in on
		private Entity senderOf(Stanza stanza, ServerRuntimeContext serverRuntimeContext, SessionContext sessionContext) {
			Entity user = sessionContext.getInitiatingEntity();
			Entity from = stanza.getFrom();
			if (from != null && from.isResourceSet() && from.getBareJID().equals(user.getBareJID())) {
				return from;
			}
			String resource = serverRuntimeContext.getResourceRegistry().getUniqueResourceForSession(sessionContext);
			return resource == null ? user : new EntityImpl(user.getBareJID(), resource);
		}
	}

	// legacy jabber:x:delay form, UTC, as Smack's DelayInformationProvider reads it
	static String delayStamp(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
