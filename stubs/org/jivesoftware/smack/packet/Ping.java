// App-specific Smack IQ (stubs/; stock Smack 3.2.1 has no ping), written from its caller
// PingListener: a server ping <iq type="get"><ping xmlns="urn:xmpp:ping"/></iq>, parsed by
// PingIqProvider. The client answers it with Pong.
package org.jivesoftware.smack.packet;

public class Ping extends IQ {

	public static final String ELEMENT = "ping";
	public static final String NAMESPACE = "urn:xmpp:ping";

	public Ping() {
		setType(IQ.Type.GET);
	}

	public String getChildElementXML() {
		return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\"/>";
	}
}
