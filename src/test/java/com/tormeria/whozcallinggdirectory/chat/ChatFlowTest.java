package com.tormeria.whozcallinggdirectory.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Chat between the registered phone (the app, through its launcher) and a second account on the local XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {

	private ChatHost.OtherPhone other, third;

	@After
	public void close() throws InterruptedException {
		if (other != null)
			other.close();
		if (third != null)
			third.close();
		if (Xmpp_service.xmppConnection != null)
			ChatHost.disconnect(Xmpp_service.xmppConnection);
	}

	private static void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.Frag_ChatField)).setText(text);
		chat.findViewById(R.id.Frag_sendChat).performClick();
		Host.idle(0);
	}

	private static int chatRows() {
		return DatabaseHelper.database.rawQuery("SELECT 1 FROM tbl_chat WHERE remote_jid=?", new String[] { ChatHost.OTHER_JID }).getCount();
	}

	@Test
	public void serviceLogsInWithThePrefsAndASentTextReachesTheOtherPhone() throws Exception {
		ChatHost.registered();
		ChatHost.launchLoggedIn();
		assertEquals(ChatHost.myJid(), org.jivesoftware.smack.util.StringUtils.parseBareAddress(Xmpp_service.xmppConnection.getUser()));
		other = new ChatHost.OtherPhone();
		ChatActivity chat = ChatHost.openChat();
		type(chat, "hello from the app");
		Message got = other.nextText(10000);
		assertNotNull(got);
		assertEquals("hello from the app", got.getBody());
		assertEquals(ChatHost.myJid(), org.jivesoftware.smack.util.StringUtils.parseBareAddress(got.getFrom()));
	}

	@Test
	public void replyShowsInTheOpenChatAndReceiptsSetTheDeliveredAndReadTicks() throws Exception {
		ChatHost.registered();
		ChatHost.launchLoggedIn();
		other = new ChatHost.OtherPhone();
		final ChatActivity chat = ChatHost.openChat();
		final int before = chat.messages.size();
		other.sendText("hi from the other phone", "7001");
		assertTrue(Host.waitFor(() -> chat.messages.size() == before + 1, 10000));
		assertTrue(chat.messages.get(before).getMessageObject().getBody().contains("hi from the other phone"));

		type(chat, "and back");
		Message sent = other.nextText(10000);
		assertNotNull(sent);
		final MessageObject own = chat.messages.get(chat.messages.size() - 1).getMessageObject();
		other.sendReceipt(sent.getPacketID(), "received");
		assertTrue(Host.waitFor(() -> own.getStatusIcon() == R.drawable.msg_status_client_received, 10000));
		other.sendReceipt(sent.getPacketID(), "read");
		assertTrue(Host.waitFor(() -> own.getStatusIcon() == R.drawable.msg_status_client_read, 10000));
	}

	@Test
	public void replyWithTheChatClosedNotifiesAndTheNotificationOpensTheChat() throws Exception {
		ChatHost.registered();
		Host.pref("KEY_LAST_ID_", "onBackPressed");
		ChatHost.launchLoggedIn();
		other = new ChatHost.OtherPhone();
		other.sendText("are you there", "7002");
		final NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> shadowOf(manager).getNotification(333369) != null, 10000));
		Notification notification = shadowOf(manager).getNotification(333369);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		Activity screen = Host.start(tap);
		for (int i = 0; i < 4 && !(screen instanceof ChatActivity) && screen != null; i++) {
			Host.idle(1500);
			screen = Host.follow(screen);
		}
		assertTrue("ended on " + screen, screen instanceof ChatActivity);
		final ChatActivity chat = (ChatActivity) screen;
		assertTrue(Host.waitFor(() -> chat.messages.size() > 0
				&& chat.messages.get(chat.messages.size() - 1).getMessageObject().getBody().contains("are you there"), 10000));
	}

	@Test
	public void wrongXmppPasswordShowsTheAuthenticationErrorScreen() throws Exception {
		ChatHost.registered();
		Host.pref("XMPP_PASSWORD", "0000");
		Activity splash = Host.launch();
		Host.idle(1500);
		Host.follow(splash);
		final Intent[] shown = new Intent[1];
		assertTrue(Host.waitFor(() -> (shown[0] = Host.nextStarted()) != null
				&& shown[0].getComponent().getClassName().equals(com.tormeria.whozcallinggdirectory.ui.XmppDialogActivity.class.getName()), 15000));
		Activity dialog = Host.start(shown[0]);
		assertTrue(Host.texts(dialog).contains(dialog.getString(R.string.xmppAuthenticationError)));
	}

	@Test
	public void chatOffAsksToTurnChatOnAndSendsNothing() throws Exception {
		ChatHost.registered();
		Host.pref("ISCHAT", "0");
		Activity splash = Host.launch();
		Host.idle(1500);
		Host.follow(splash);
		assertNull(Xmpp_service.xmppConnection);
		ChatActivity chat = ChatHost.openChat();
		int rows = chatRows();
		type(chat, "not sent");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(chat.getString(R.string.turnchaton), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals(rows, chatRows());
	}

	@Test
	public void blockedContactAsksToUnblockAndSendsNothing() throws Exception {
		ChatHost.registered();
		ChatHost.launchLoggedIn();
		other = new ChatHost.OtherPhone();
		DatabaseHelper.insertBlockedUser(ChatHost.OTHER, "Other", "", "", "1");
		try {
			ChatActivity chat = ChatHost.openChat();
			int rows = chatRows();
			type(chat, "to a blocked contact");
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertNotNull(dialog);
			assertEquals(chat.getString(R.string.unblockuser), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
			assertEquals(rows, chatRows());
			assertNull(other.nextText(1500));
		} finally {
			DatabaseHelper.getInstance().removeBlockedUser(ChatHost.OTHER);
		}
	}

	private static int state(MessageObject message) {
		android.database.Cursor row = DatabaseHelper.database.rawQuery("SELECT message_status FROM tbl_chat WHERE message_id=?", new String[] { message.contactPhone });
		return row.moveToFirst() ? row.getInt(0) : -1;
	}

	@Test
	public void textsToAContactWhoBlockedThisPhoneOrTurnedChatOffStayUndeliveredWithTheirResult() throws Exception {
		ChatHost.registered();
		ChatHost.launchLoggedIn();
		other = new ChatHost.OtherPhone();
		other.post("Block", "BLOCK", ChatHost.ME);
		final ChatActivity chat = ChatHost.openChat();
		type(chat, "to one who blocked me");
		final MessageObject blocked = chat.messages.get(chat.messages.size() - 1).getMessageObject();
		assertTrue(Host.waitFor(() -> state(blocked) == MessageObject.MessageState.CONTACT_BLOCKED.ordinal(), 10000));
		// the sender is not told of the block: the tick says the server has it
		assertEquals(R.drawable.msg_status_server_receive, MessageObject.statusIconFor(state(blocked)));

		other.post("Unblock", "BLOCK", ChatHost.ME);
		other.post("ChangeSettings", "ISCHAT", "2");
		type(chat, "to one whose chat is off");
		final MessageObject off = chat.messages.get(chat.messages.size() - 1).getMessageObject();
		assertTrue(Host.waitFor(() -> off.getStatusIcon() == R.drawable.msg_status_undelivered, 10000));
		assertEquals(MessageObject.MessageState.CONTACT_CHAT_OFF.ordinal(), state(off));
		assertNull(other.nextText(500));
	}

	@Test
	public void messagesFromTwoContactsOpenTheConversationListWithUnreadCounts() throws Exception {
		ChatHost.registered();
		Host.pref("KEY_LAST_ID_", "onBackPressed");
		ChatHost.launchLoggedIn();
		other = new ChatHost.OtherPhone();
		third = new ChatHost.OtherPhone(ChatHost.THIRD);
		other.sendText("first from other", "7101");
		other.sendText("second from other", "7102");
		third.sendText("only from third", "7103");
		final NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> shadowOf(manager).getNotification(333369) != null
				&& shadowOf(manager).getNotification(333369).number == 3, 10000));
		Activity screen = Host.start(shadowOf(shadowOf(manager).getNotification(333369).contentIntent).getSavedIntent());
		for (int i = 0; i < 3 && !(screen instanceof com.tormeria.whozcallinggdirectory.ui.main.MainActivity) && screen != null; i++) {
			Host.idle(1500);
			screen = Host.follow(screen);
		}
		assertTrue("ended on " + screen, screen instanceof com.tormeria.whozcallinggdirectory.ui.main.MainActivity);
		final Activity main = screen;
		assertTrue(Host.texts(main).toString(), ChatHost.shows(main, "Third"));
		// each row shows name, last message, time and the unread badge
		java.util.List<String> texts = Host.texts(main);
		int otherRow = texts.indexOf("Other"), thirdRow = texts.indexOf("Third");
		assertTrue(texts.toString(), otherRow >= 0 && texts.subList(otherRow, otherRow + 4).contains("2"));
		assertTrue(texts.toString(), texts.subList(thirdRow, thirdRow + 4).containsAll(java.util.Arrays.asList("only from third", "1")));
	}

	@Test
	public void backFromAChatOpenedByANotificationShowsTheConversationListOnTheOpenMainScreen() throws Exception {
		ChatHost.registered();
		Activity main = ChatHost.launchLoggedIn();
		ChatHost.mainTaskRunning();
		other = new ChatHost.OtherPhone();
		other.sendText("while main is open", "7201");
		final NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> shadowOf(manager).getNotification(333369) != null, 10000));
		Activity redirect = Host.start(shadowOf(shadowOf(manager).getNotification(333369).contentIntent).getSavedIntent());
		((ChatActivity) Host.follow(redirect)).onBackPressed();
		assertTrue(Host.texts(main).toString(), ChatHost.shows(main, "while main is open"));
	}

	@Test
	public void droppedConnectionReconnectsAndSendsTheTextWrittenMeanwhile() throws Exception {
		ChatHost.registered();
		ChatHost.launchLoggedIn();
		ChatHost.mainTaskRunning();
		other = new ChatHost.OtherPhone();
		ChatActivity chat = ChatHost.openChat();
		ChatHost.disconnect(Xmpp_service.xmppConnection);
		type(chat, "written while offline");
		Message got = other.nextText(20000);
		assertNotNull(got);
		assertEquals("written while offline", got.getBody());
		assertTrue(Xmpp_service.xmppConnection.isAuthenticated());
	}
}
