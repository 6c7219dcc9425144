// App-specific Smack IQ (stubs/; stock Smack 3.2.1 has no ping), written from its caller
// PingListener: the empty result IQ that answers a Ping (same id, sent back to its sender).
package org.jivesoftware.smack.packet;

public class Pong extends IQ {

	public Pong() {
		setType(IQ.Type.RESULT);
	}

	public String getChildElementXML() {
		return null;
	}
}
