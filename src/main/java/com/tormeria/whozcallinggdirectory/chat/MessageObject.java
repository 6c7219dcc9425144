/*
 * Models one chat message, or a conversation row, with its contact details, counters, times and an
 * attachment path, and moves it between Android components as a Parcel. The constructor turns a
 * MessageState ordinal into a drawable id through statusIconFor, which reads a lazily built table
 * from buildStatusCodes. writeToParcel and the Parcel constructor must agree on one sixteen-slot
 * string layout. The nested enums parse stored names and fall back to a default when a name is
 * unknown.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormeria.whozcallinggdirectory.R;

public class MessageObject implements Parcelable {
	/**
	 * Android's Parcelable contract requires a public static field named CREATOR.
	 */
	public static final Parcelable.Creator<MessageObject> CREATOR = new MessageObjectCreator();
	String messageId;
	String senderId;
	String body;
	String contactName;
	String contactId;
	String contactJid;
	String contactPhone;
	int unreadCount;
	/**
	 * Holds a drawable resource id chosen by statusIconFor, not a MessageState value.
	 */
	int statusIcon;
	int messageType;
	int timestamp;
	int createdTime;
	float distance;
	int flags;
	int sequence;
	String attachmentPath;

	public final String getAttachmentPath() {
		return this.attachmentPath;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final void setDistance(float distance) {
		this.distance = distance;
	}

	public final int getTimestamp() {
		return this.timestamp;
	}

	public final void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public final int getCreatedTime() {
		return this.createdTime;
	}

	public final void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public final void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public final int getStatusIcon() {
		return this.statusIcon;
	}

	public final void setStatusIcon(int statusIcon) {
		this.statusIcon = statusIcon;
	}

	public final String getBody() {
		return this.body;
	}

	public final String getContactName() {
		return this.contactName;
	}

	public final void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public final String getContactId() {
		return this.contactId;
	}

	public final void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public final String getContactJid() {
		return this.contactJid;
	}

	public final void setContactJid(String contactJid) {
		this.contactJid = contactJid;
	}

	public final String getContactPhone() {
		return this.contactPhone;
	}

	public final int getUnreadCount() {
		return this.unreadCount;
	}

	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public final String getMessageId() {
		return this.messageId;
	}

	/**
	 * The state argument is a MessageState ordinal. Only the icon derived from it is stored, so
	 * the raw state cannot be read back from the object.
	 */
	public MessageObject(String messageId,
			String senderId, String body, String contactName,
			String contactId, String contactJid, String contactPhone,
			int unreadCount, int state, int messageType,
			int timestamp, int createdTime, float distance,
			int flags, int sequence, String attachmentPath) {
		this.messageId = messageId;
		this.senderId = senderId;
		this.body = body;
		this.contactName = contactName;
		this.contactId = contactId;
		this.contactJid = contactJid;
		this.contactPhone = contactPhone;
		this.unreadCount = unreadCount;
		this.statusIcon = statusIconFor(state);
		this.messageType = messageType;
		this.timestamp = timestamp;
		this.createdTime = createdTime;
		this.distance = distance;
		this.flags = flags;
		this.sequence = sequence;
		this.attachmentPath = attachmentPath;
	}

	private static int[] statusCodes;


	/**
	 * Fills the cache on the first call and returns the same array on later calls. Each slot maps
	 * an enum ordinal to a small code that the switch in statusIconFor reads.
	 */
	private static int[] buildStatusCodes() {
		if (statusCodes != null)
			return statusCodes;
		// The array has one slot per enum constant. A slot that is never assigned stays 0, which
		// the switch treats as the waiting icon.
		statusCodes = new int[MessageObject.MessageState.values().length];
		// Each assignment has its own try block, so a constant missing at runtime leaves only its
		// own slot at 0 and the rest are still filled.
		try {
			statusCodes[MessageObject.MessageState.CONTACT_BLOCKED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.CONTACT_CHAT_OFF.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.CONTACT_DELIVERED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.CONTACT_NOT_FOUND.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.CONTACT_READ.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.CONTACT_SERVER_MODIFIED
					.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.NOT_SENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.RECEIVED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		try {
			statusCodes[MessageObject.MessageState.SERVER_DELIVERED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			// Ignore
		}
		return statusCodes;
	}

	/**
	 * Example: an ordinal of 3 gives CONTACT_READ, whose code is 4, so the client-read icon is
	 * returned.
	 */
	public static int statusIconFor(int stateOrdinal) {
		int i;
		// An ordinal outside the enum throws ArrayIndexOutOfBoundsException before any mapping
		// happens.
		MessageState messageState = MessageState.values()[stateOrdinal];
		i = R.drawable.msg_status_waiting;
		switch (buildStatusCodes()[messageState.ordinal()]) {
		case 2:
			i = R.drawable.msg_status_server_receive;
			break;
		case 4: // CONTACT_READ
			i = R.drawable.msg_status_client_read;
			break;
		case 8: // CONTACT_NOT_FOUND
			i = R.drawable.msg_status_undelivered;
			break;
		case 7: // CONTACT_CHAT_OFF
			i = R.drawable.msg_status_undelivered;
			break;
		case 6: // CONTACT_BLOCKED
			i = R.drawable.msg_status_server_receive;
			break;
		// Case 3 falls through into cases 1 and 5, which have empty bodies, so the client-received
		// icon stays. Codes 1, 5, 9 and 0 keep the waiting icon.
		case 3:
			i = R.drawable.msg_status_client_received;
		case 1:
		case 5:
		}
		return i;
	}

	/**
	 * Reads the slots in the order writeToParcel wrote them. A change to either method needs the
	 * same change in the other.
	 */
	public MessageObject(Parcel parcel) {
		String[] values = new String[16];
		parcel.readStringArray(values);
		this.messageId = values[0];
		this.senderId = values[1];
		this.body = values[2];
		this.contactName = values[3];
		this.contactId = values[4];
		this.contactJid = values[5];
		this.contactPhone = values[6];
		// Integer.parseInt throws on a non-numeric slot. writeToParcel always writes these slots
		// as decimal text, so a value written there reads back unchanged.
		this.unreadCount = Integer.parseInt(values[7]);
		// The stored resource id is restored directly and is not mapped again through
		// statusIconFor.
		this.statusIcon = Integer.parseInt(values[8]);
		this.messageType = Integer.parseInt(values[9]);
		this.timestamp = Integer.parseInt(values[10]);
		this.createdTime = Integer.parseInt(values[11]);
		this.distance = Float.parseFloat(values[12]);
		this.flags = Integer.parseInt(values[13]);
		this.sequence = Integer.parseInt(values[14]);
		this.attachmentPath = values[15];
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		String[] values = new String[16];
		values[0] = this.messageId;
		values[1] = this.senderId;
		values[2] = this.body;
		values[3] = this.contactName;
		values[4] = this.contactId;
		values[5] = this.contactJid;
		values[6] = this.contactPhone;
		values[7] = ("" + this.unreadCount);
		values[8] = ("" + this.statusIcon);
		values[9] = ("" + this.messageType);
		values[10] = ("" + this.timestamp);
		values[11] = ("" + this.createdTime);
		// Float.toString output parses back with Float.parseFloat to the same float.
		values[12] = ("" + this.distance);
		values[13] = ("" + this.flags);
		values[14] = ("" + this.sequence);
		values[15] = this.attachmentPath;
		parcel.writeStringArray(values);
	}

	public enum MessageState {
		NOT_SENT, SERVER_DELIVERED, CONTACT_DELIVERED, CONTACT_READ, RECEIVED, CONTACT_BLOCKED, CONTACT_CHAT_OFF, CONTACT_NOT_FOUND, CONTACT_SERVER_MODIFIED;
		/**
		 * A null or unknown name throws inside valueOf, the exception is caught, and NOT_SENT is
		 * returned.
		 */
		public static MessageState fromString(String s) {
			try {
				MessageState state = valueOf(s);
				return state;
			} catch (Exception e) {
			}
			return NOT_SENT;
		}
	}

	public enum MessageType {
		TEXT, IMAGE, AUDIO, RECORDER, VIDEO, LOCATION, FILE;
		/**
		 * Falls back to TEXT for a null or unrecognised name.
		 */
		public static MessageType fromString(String s) {
			try {
				return valueOf(s);
			} catch (Exception ex) {
				return TEXT;
			}
		}
	}
}
