// App-specific Smack provider (stubs/; not part of stock Smack 3.2.1), registered by
// ConnectThread for element "x" in the urn:xmpp:messageextension/* namespaces. It reads the
// <x/> written by MessageExtension back into a MessageExtension: each child element's text is
// stored under the child's name.
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.MessageExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageExtensionProvider implements PacketExtensionProvider {

	public MessageExtensionProvider() {
	}

	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		MessageExtension extension = new MessageExtension(parser.getNamespace());
		int depth = parser.getDepth();
		String field = null;
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				field = parser.getName();
				text.setLength(0);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				if (parser.getDepth() == depth) {
					break;
				}
				if (field != null) {
					extension.setField(field, text.toString());
					field = null;
				}
			} else if (event == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return extension;
	}
}
