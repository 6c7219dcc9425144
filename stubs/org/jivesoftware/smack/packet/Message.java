// Replacement for Smack 3.2.1's org.jivesoftware.smack.packet.Message (stubs/, not the library's code).
// The app sends a message of the non-standard type "allchats" to the server after login
// (Xmpp_service.requestAllChats), so Message.Type needs that extra constant. The rest is the
// public API of the stock class, written from its signatures, because Smack itself parses into
// and reads from this class. It must come before smack-3.2.1.jar on the runtime class path.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Message extends Packet {

	private Type type = Type.normal;
	private String thread = null;
	private String language;

	private final Set<Subject> subjects = new HashSet<Subject>();
	private final Set<Body> bodies = new HashSet<Body>();

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("Type cannot be null.");
		}
		this.type = type;
	}

	public String getSubject() {
		return getSubject(null);
	}

	public String getSubject(String language) {
		Subject subject = getMessageSubject(language);
		return subject == null ? null : subject.subject;
	}

	private Subject getMessageSubject(String language) {
		String lang = determineLanguage(language);
		for (Subject subject : subjects) {
			if (lang.equals(subject.language)) {
				return subject;
			}
		}
		return null;
	}

	public Collection<Subject> getSubjects() {
		return Collections.unmodifiableCollection(subjects);
	}

	public void setSubject(String subject) {
		if (subject == null) {
			removeSubject("");
			return;
		}
		addSubject(null, subject);
	}

	public Subject addSubject(String language, String subject) {
		String lang = determineLanguage(language);
		removeSubject(lang);
		Subject messageSubject = new Subject(lang, subject);
		subjects.add(messageSubject);
		return messageSubject;
	}

	public boolean removeSubject(String language) {
		String lang = determineLanguage(language);
		for (Subject subject : new ArrayList<Subject>(subjects)) {
			if (lang.equals(subject.language)) {
				return subjects.remove(subject);
			}
		}
		return false;
	}

	public boolean removeSubject(Subject subject) {
		return subjects.remove(subject);
	}

	public Collection<String> getSubjectLanguages() {
		Subject defaultSubject = getMessageSubject(null);
		List<String> languages = new ArrayList<String>();
		for (Subject subject : subjects) {
			if (!subject.equals(defaultSubject)) {
				languages.add(subject.language);
			}
		}
		return Collections.unmodifiableCollection(languages);
	}

	public String getBody() {
		return getBody(null);
	}

	public String getBody(String language) {
		Body body = getMessageBody(language);
		return body == null ? null : body.message;
	}

	private Body getMessageBody(String language) {
		String lang = determineLanguage(language);
		for (Body body : bodies) {
			if (lang.equals(body.language)) {
				return body;
			}
		}
		return null;
	}

	public Collection<Body> getBodies() {
		return Collections.unmodifiableCollection(bodies);
	}

	public void setBody(String body) {
		if (body == null) {
			removeBody("");
			return;
		}
		addBody(null, body);
	}

	public Body addBody(String language, String body) {
		String lang = determineLanguage(language);
		removeBody(lang);
		Body messageBody = new Body(lang, body);
		bodies.add(messageBody);
		return messageBody;
	}

	public boolean removeBody(String language) {
		String lang = determineLanguage(language);
		for (Body body : new ArrayList<Body>(bodies)) {
			if (lang.equals(body.language)) {
				return bodies.remove(body);
			}
		}
		return false;
	}

	public boolean removeBody(Body body) {
		return bodies.remove(body);
	}

	public Collection<String> getBodyLanguages() {
		Body defaultBody = getMessageBody(null);
		List<String> languages = new ArrayList<String>();
		for (Body body : bodies) {
			if (!body.equals(defaultBody)) {
				languages.add(body.language);
			}
		}
		return Collections.unmodifiableCollection(languages);
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	// null or "" means the message's own language, else the process default
	private String determineLanguage(String language) {
		if (language == null || language.equals("")) {
			language = this.language;
		}
		if (language == null || language.equals("")) {
			language = getDefaultLanguage();
		}
		return language;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<message");
		if (getXmlns() != null) {
			buf.append(" xmlns=\"").append(getXmlns()).append("\"");
		}
		if (language != null) {
			buf.append(" xml:lang=\"").append(language).append("\"");
		}
		if (getPacketID() != null) {
			buf.append(" id=\"").append(getPacketID()).append("\"");
		}
		if (getTo() != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append("\"");
		}
		if (getFrom() != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append("\"");
		}
		if (type != Type.normal) {
			buf.append(" type=\"").append(type).append("\"");
		}
		buf.append(">");
		Subject defaultSubject = getMessageSubject(null);
		if (defaultSubject != null) {
			buf.append("<subject>").append(StringUtils.escapeForXML(defaultSubject.subject)).append("</subject>");
		}
		for (Subject subject : subjects) {
			if (!subject.equals(defaultSubject)) {
				buf.append("<subject xml:lang=\"").append(subject.language).append("\">");
				buf.append(StringUtils.escapeForXML(subject.subject)).append("</subject>");
			}
		}
		Body defaultBody = getMessageBody(null);
		if (defaultBody != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(defaultBody.message)).append("</body>");
		}
		for (Body body : bodies) {
			if (!body.equals(defaultBody)) {
				buf.append("<body xml:lang=\"").append(body.language).append("\">");
				buf.append(StringUtils.escapeForXML(body.message)).append("</body>");
			}
		}
		if (thread != null) {
			buf.append("<thread>").append(thread).append("</thread>");
		}
		if (type == Type.error && getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append(getExtensionsXML());
		buf.append("</message>");
		return buf.toString();
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Message message = (Message) o;
		if (!super.equals(message)) {
			return false;
		}
		if (!bodies.equals(message.bodies) || !subjects.equals(message.subjects)) {
			return false;
		}
		if (language != null ? !language.equals(message.language) : message.language != null) {
			return false;
		}
		if (thread != null ? !thread.equals(message.thread) : message.thread != null) {
			return false;
		}
		return type == message.type;
	}

	public int hashCode() {
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + subjects.hashCode();
		result = 31 * result + (thread != null ? thread.hashCode() : 0);
		result = 31 * result + (language != null ? language.hashCode() : 0);
		result = 31 * result + bodies.hashCode();
		return result;
	}

	public static class Subject {

		private String subject;
		private String language;

		private Subject(String language, String subject) {
			if (language == null || subject == null) {
				throw new NullPointerException("Language and subject cannot be null.");
			}
			this.language = language;
			this.subject = subject;
		}

		public String getLanguage() {
			return language;
		}

		public String getSubject() {
			return subject;
		}

		public int hashCode() {
			return 31 * language.hashCode() + subject.hashCode();
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			Subject other = (Subject) obj;
			return language.equals(other.language) && subject.equals(other.subject);
		}
	}

	public static class Body {

		private String message;
		private String language;

		private Body(String language, String message) {
			if (language == null || message == null) {
				throw new NullPointerException("Language and message cannot be null.");
			}
			this.language = language;
			this.message = message;
		}

		public String getLanguage() {
			return language;
		}

		public String getMessage() {
			return message;
		}

		public int hashCode() {
			return 31 * language.hashCode() + message.hashCode();
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			Body other = (Body) obj;
			return language.equals(other.language) && message.equals(other.message);
		}
	}

	/**
	 * Message types. allchats is the app's own: sent to the server host, it asks the server to
	 * push the chats stored for this user.
	 */
	public enum Type {

		normal,
		chat,
		groupchat,
		headline,
		error,
		allchats;

		public static Type fromString(String name) {
			try {
				return Type.valueOf(name);
			} catch (Exception e) {
				return normal;
			}
		}
	}
}
