// App-specific Smack extension (stubs/; not part of stock Smack 3.2.1), written from its callers
// in chat/ and service/. It is the <x/> element that text, file and location chat messages carry,
// in one of the namespaces below; MessageExtensionProvider parses it back on the receiving side.
// Each field set is written as a child element named after the field, e.g.
// <x xmlns="urn:xmpp:messageextension/text"><device_name>AndroiD</device_name>...</x>.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class MessageExtension implements PacketExtension {

	public static final String ELEMENT = "x";

	public static final String namespaceTEXT = "urn:xmpp:messageextension/text";
	public static final String namespaceFIle = "urn:xmpp:messageextension/file";
	public static final String namespacePING = "urn:xmpp:messageextension/ping";
	public static final String namespaceLOCATION = "urn:xmpp:messageextension/location";

	/** Child element names, in the order they are written. */
	public static final String[] FIELDS = { "device_name", "user_name", "profileName", "appId",
			"file_type", "file_name", "file_size", "file_link", "file_duration", "file_thumb",
			"longitude", "latitude", "location_name", "location_Address" };

	private final String namespace;
	private final String[] values = new String[FIELDS.length];

	public MessageExtension(String namespace) {
		this.namespace = namespace;
	}

	public String getElementName() {
		return ELEMENT;
	}

	public String getNamespace() {
		return namespace;
	}

	/** Sets a field by its element name; unknown names are ignored. */
	public void setField(String name, String value) {
		for (int i = 0; i < FIELDS.length; i++) {
			if (FIELDS[i].equals(name)) {
				values[i] = value;
			}
		}
	}

	public String getField(String name) {
		for (int i = 0; i < FIELDS.length; i++) {
			if (FIELDS[i].equals(name)) {
				return values[i];
			}
		}
		return null;
	}

	public String getDevice_name() { return getField("device_name"); }
	public void setDevice_name(String value) { setField("device_name", value); }

	public String getUser_name() { return getField("user_name"); }
	public void setUser_name(String value) { setField("user_name", value); }

	public String getProfileName() { return getField("profileName"); }
	public void setProfileName(String value) { setField("profileName", value); }

	public String getAppId() { return getField("appId"); }
	public void setAppId(String value) { setField("appId", value); }

	public String getFile_type() { return getField("file_type"); }
	public void setFile_type(String value) { setField("file_type", value); }

	public String getFile_name() { return getField("file_name"); }
	public void setFile_name(String value) { setField("file_name", value); }

	public String getFile_size() { return getField("file_size"); }
	public void setFile_size(String value) { setField("file_size", value); }

	public String getFile_link() { return getField("file_link"); }
	public void setFile_link(String value) { setField("file_link", value); }

	public String getFile_duration() { return getField("file_duration"); }
	public void setFile_duration(String value) { setField("file_duration", value); }

	public String getFile_thumb() { return getField("file_thumb"); }
	public void setFile_thumb(String value) { setField("file_thumb", value); }

	public String getLongitude() { return getField("longitude"); }
	public void setLongitude(String value) { setField("longitude", value); }

	public String getLatitude() { return getField("latitude"); }
	public void setLatitude(String value) { setField("latitude", value); }

	public String getLocation_name() { return getField("location_name"); }
	public void setLocation_name(String value) { setField("location_name", value); }

	public String getLocation_Address() { return getField("location_Address"); }
	public void setLocation_Address(String value) { setField("location_Address", value); }

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(ELEMENT).append(" xmlns=\"").append(namespace).append("\">");
		for (int i = 0; i < FIELDS.length; i++) {
			if (values[i] != null) {
				buf.append("<").append(FIELDS[i]).append(">");
				buf.append(StringUtils.escapeForXML(values[i]));
				buf.append("</").append(FIELDS[i]).append(">");
			}
		}
		buf.append("</").append(ELEMENT).append(">");
		return buf.toString();
	}
}
