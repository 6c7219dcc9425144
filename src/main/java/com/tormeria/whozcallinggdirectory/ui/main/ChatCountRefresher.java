/*
 * Runnable posted by UpdateReceiver on UPDATE_CHAT_COUNT that re-reads the pending conversation
 * count into the menu.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

final class ChatCountRefresher implements Runnable {
	final UpdateReceiver receiver;

	ChatCountRefresher(UpdateReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.fragment.updateChatCount();
	}
}
