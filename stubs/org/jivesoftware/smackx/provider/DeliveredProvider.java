// App-specific Smack provider (stubs/; not part of stock Smack 3.2.1), registered by
// ConnectThread for <Delivered xmlns="Online">status</Delivered>; builds a DeliveredIQ whose
// client status is the element's text.
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.DeliveredIQ;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class DeliveredProvider implements IQProvider {

	public DeliveredProvider() {
	}

	public IQ parseIQ(XmlPullParser parser) throws Exception {
		DeliveredIQ deliveredIQ = new DeliveredIQ();
		int depth = parser.getDepth();
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if ((event == XmlPullParser.END_TAG && parser.getDepth() == depth) || event == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		deliveredIQ.setClientStatus(text.toString().trim());
		return deliveredIQ;
	}
}
