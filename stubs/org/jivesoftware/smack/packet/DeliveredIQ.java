// App-specific Smack IQ (stubs/; not part of stock Smack 3.2.1), written from its caller
// DeliveredIQListener. The server sends it (type result, id = the chat message id, from = the
// recipient) for each chat message it routes: <Delivered xmlns="Online">status</Delivered>,
// status being "delivered", "blocked", "chatoff", "notfound" or "servermodified:<newJid>".
// DeliveredProvider parses it.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class DeliveredIQ extends IQ {

	public static final String ELEMENT = "Delivered";
	public static final String NAMESPACE = "Online";

	private String clientStatus = "";

	public DeliveredIQ() {
		setType(IQ.Type.RESULT);
	}

	public String getClientStatus() {
		return clientStatus;
	}

	public void setClientStatus(String clientStatus) {
		this.clientStatus = clientStatus;
	}

	public String getChildElementXML() {
		return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">" + StringUtils.escapeForXML(clientStatus) + "</" + ELEMENT + ">";
	}
}
