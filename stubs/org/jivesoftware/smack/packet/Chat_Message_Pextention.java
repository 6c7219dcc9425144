// App-specific Smack extension (stubs/; not part of stock Smack 3.2.1), written from its caller
// Xmpp_service.sendReceipt: an empty element with a given name and namespace, e.g.
// <received xmlns="urn:xmpp:receipts"/> or <read xmlns="urn:xmpp:receipts"/>. The receiver needs
// no provider: Smack hands unknown elements over as DefaultPacketExtension, and ReceiptListener
// only reads the element name.
package org.jivesoftware.smack.packet;

public class Chat_Message_Pextention implements PacketExtension {

	private final String elementName;
	private final String namespace;

	public Chat_Message_Pextention(String elementName, String namespace) {
		this.elementName = elementName;
		this.namespace = namespace;
	}

	public String getElementName() {
		return elementName;
	}

	public String getNamespace() {
		return namespace;
	}

	public String toXML() {
		return "<" + elementName + " xmlns=\"" + namespace + "\"/>";
	}
}
