/*
 * A Runnable that the update receiver posts to a Handler; it reloads the share-contact list
 * through the receiver's fragment.
 */
package com.tormeria.whozcallinggdirectory.conversation;

final class ContactListRefresher implements Runnable {

	final ConversationUpdateReceiver receiver;

	ContactListRefresher(ConversationUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.fragment.loadShareContacts();
	}
}
