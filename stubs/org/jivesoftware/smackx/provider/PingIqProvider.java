// App-specific Smack provider (stubs/; stock Smack 3.2.1 has no ping), registered by
// ConnectThread for <ping xmlns="urn:xmpp:ping"/>; yields a Ping, which PingListener answers.
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Ping;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PingIqProvider implements IQProvider {

	public PingIqProvider() {
	}

	public IQ parseIQ(XmlPullParser parser) throws Exception {
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if ((event == XmlPullParser.END_TAG && parser.getDepth() == depth) || event == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return new Ping();
	}
}
