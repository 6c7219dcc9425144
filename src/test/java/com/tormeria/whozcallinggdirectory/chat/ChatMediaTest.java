package com.tormeria.whozcallinggdirectory.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tormeria.whozcallinggdirectory.Host;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.gallery.ImagePickerActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.gallery.GalleryPagerActivity;
import com.tormeria.whozcallinggdirectory.gallery.GridItem;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AesCipher;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;

/** Images, files and locations between the app (started from its launcher) and a second account. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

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

	/** Registered, logged in, the other phone online and the chat with it open. */
	private ChatActivity openChat() throws Exception {
		ChatHost.registered();
		Host.pref("KEY", BackendServer.keyFor(ChatHost.ME));
		ChatHost.launchLoggedIn();
		other = new ChatHost.OtherPhone();
		return ChatHost.openChat();
	}

	private static byte[] jpeg(int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Picks a photo in the image picker the chat menu opens: its result goes back to the chat. */
	private static void pickImage(ChatActivity chat) throws Exception {
		File photo = new File(Host.app().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg(Color.RED));
		out.close();
		shadowOf(chat).clickMenuItem(R.id.attach_gallery);
		Intent picker = shadowOf(chat).getNextStartedActivity();
		assertEquals("com.tormeria.whozcallinggdirectory.chat.gallery.ImagePickerActivity", picker.getComponent().getClassName());
		ArrayList<String> selected = new ArrayList<String>();
		selected.add(photo.getAbsolutePath());
		shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("images_selected", selected));
		Host.idle(0);
	}

	/** The menu of the window's action bar or contextual bar that holds the item. */
	private static android.view.Menu barMenu(View view, int item) {
		if (view instanceof android.widget.ActionMenuView && ((android.widget.ActionMenuView) view).getMenu().findItem(item) != null)
			return ((android.widget.ActionMenuView) view).getMenu();
		android.view.Menu menu = null;
		for (int i = 0; menu == null && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
			menu = barMenu(((android.view.ViewGroup) view).getChildAt(i), item);
		return menu;
	}

	private static String field(Message message, String namespace, String name) {
		PacketExtension ex = message.getExtension("x", namespace);
		assertNotNull(message.toXML(), ex);
		return ex instanceof MessageExtension ? ((MessageExtension) ex).getField(name) : ((DefaultPacketExtension) ex).getValue(name);
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		return readAll(connection.getInputStream());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** The next chat message with a body the other phone gets, while the app's main thread runs; null after 20 s. */
	private Message next() throws Exception {
		return next(other);
	}

	private static Message next(ChatHost.OtherPhone phone) throws Exception {
		final Message[] got = new Message[1];
		Host.waitFor(() -> (got[0] = phone.nextText(1)) != null, 20000);
		return got[0];
	}

	/** The other phone's upload to the backend's UploadFile; the URL from its encrypted reply. */
	private static String uploadAsOther(byte[] data, String name) throws Exception {
		HttpURLConnection upload = (HttpURLConnection) new URL(Host.backend.baseUrl() + "UploadFile").openConnection();
		upload.setDoOutput(true);
		upload.setRequestMethod("POST");
		upload.setRequestProperty("MO", ChatHost.OTHER);
		upload.setRequestProperty("FILENAME", name);
		OutputStream body = upload.getOutputStream();
		body.write(data);
		body.close();
		String reply = AesCipher.decrypt(BackendServer.keyFor(ChatHost.OTHER), AppUtilities.extractResponse(new String(readAll(upload.getInputStream()), "UTF-8")));
		return new JSONObject(reply).getJSONArray("UPLOAD").getJSONObject(0).getString("URL");
	}

	/** A file message from the other phone, as the app sends them after an upload; only images and videos carry a thumbnail. */
	private void sendFile(String type, String name, String link, byte[] data, String id) {
		Message message = new Message(ChatHost.myJid(), Message.Type.chat);
		message.setBody("file");
		message.setPacketID(id);
		MessageExtension ex = new MessageExtension(MessageExtension.namespaceFIle);
		ex.setDevice_name("AndroiD");
		ex.setUser_name(ChatHost.OTHER.substring(1));
		ex.setAppId("1");
		ex.setProfileName("Other");
		ex.setFile_type(type);
		ex.setFile_name(name);
		ex.setFile_size("" + data.length);
		ex.setFile_link(link);
		ex.setFile_duration("0");
		ex.setFile_thumb(type.equals("image") ? android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT) : "0");
		message.addExtension(ex);
		other.connection.sendPacket(message);
	}

	private static String dialogTitle() {
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString();
	}

	private static MessageObject last(ChatActivity chat) {
		return chat.messages.get(chat.messages.size() - 1).getMessageObject();
	}

	@Test
	public void pickedImageIsUploadedAndItsLinkReachesTheOtherPhone() throws Exception {
		ChatActivity chat = openChat();
		pickImage(chat);
		Message got = next();
		assertNotNull(got);
		assertEquals("file", got.getBody());
		assertEquals("image", field(got, MessageExtension.namespaceFIle, "file_type"));
		String link = field(got, MessageExtension.namespaceFIle, "file_link");
		assertTrue(link, link.startsWith(Host.backend.fileUrl("")));
		byte[] served = get(link);
		assertNotNull(android.graphics.BitmapFactory.decodeByteArray(served, 0, served.length));
		assertTrue(Host.waitFor(() -> last(chat).getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal(), 10000));
	}

	@Test
	public void imageChosenInThePickerIsCountedAndSentFromItsPreviewInTheChosenLanguage() throws Exception {
		ChatActivity chat = openChat();
		// a photo on the device, stored as the camera stores it
		android.content.ContentValues photo = new android.content.ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "device.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		OutputStream out = Host.app().getContentResolver().openOutputStream(
				Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
		out.write(jpeg(Color.RED));
		out.close();
		// the chat's menu, the picker's title and action and the preview's read French, as chosen
		assertEquals("Galerie", barMenu(chat.getWindow().getDecorView(), R.id.attach_gallery).findItem(R.id.attach_gallery).getTitle().toString());
		shadowOf(chat).clickMenuItem(R.id.attach_gallery);
		Intent request = shadowOf(chat).getNextStartedActivity();
		final ImagePickerActivity picker = (ImagePickerActivity) Host.start(request);
		assertTrue(Host.waitFor(() -> picker.getAdapter() != null, 10000));
		picker.getGridView().performItemClick(null, 0, 0);
		Host.idle(0);
		assertTrue(Host.texts(picker).toString(), Host.texts(picker).containsAll(java.util.Arrays.asList("1 sélectionné(s)", "Terminé")));
		barMenu(picker.getWindow().getDecorView(), R.id.item_info).performIdentifierAction(R.id.item_info, 0);
		final Intent[] preview = new Intent[1];
		assertTrue(Host.waitFor(() -> (preview[0] = shadowOf(picker).getNextStartedActivity()) != null, 10000));
		Activity strip = Host.start(preview[0]);
		android.view.Menu bar = barMenu(strip.getWindow().getDecorView(), R.id.id_send);
		assertEquals("Annuler Envoyer", bar.findItem(R.id.id_cancel).getTitle() + " " + bar.findItem(R.id.id_send).getTitle());
		shadowOf(strip).clickMenuItem(R.id.id_send);
		shadowOf(picker).receiveResult(preview[0], shadowOf(strip).getResultCode(), shadowOf(strip).getResultIntent());
		shadowOf(chat).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Host.idle(0);
		Message got = next();
		assertNotNull(got);
		assertEquals("image", field(got, MessageExtension.namespaceFIle, "file_type"));
	}

	@Test
	public void uploadToAnUnreachableServerIsPendingAndTheRetrySendsIt() throws Exception {
		final ChatActivity chat = openChat();
		String server = AppConstants.securityUrl;
		AppConstants.securityUrl = "http://127.0.0.1:9/nbchat/";
		try {
			pickImage(chat);
			assertTrue(Host.waitFor(() -> chat.messages.size() > 0
					&& last(chat).getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal(), 20000));
		} finally {
			AppConstants.securityUrl = server;
		}
		assertEquals(null, other.nextText(500));
		int position = chat.messages.size() - 1;
		View row = chat.adapter.getView(position, null, chat.listView);
		View retry = row.findViewById(R.id.right_chat_image_button);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		Message got = next();
		assertNotNull(got);
		assertEquals("file", got.getBody());
		assertTrue(Host.waitFor(() -> last(chat).getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal(), 10000));
	}

	@Test
	public void uploadCancelledOnItsSpinnerShowsTheRetry() throws Exception {
		final ChatActivity chat = openChat();
		String server = AppConstants.securityUrl;
		// a server that takes the upload and never answers, so the upload runs until it is cancelled
		java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
		AppConstants.securityUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/nbchat/";
		try {
			pickImage(chat);
			assertTrue(Host.waitFor(() -> chat.messages.size() > 0 && Utilities.uploaders.containsKey(last(chat).contactPhone), 20000));
		} finally {
			AppConstants.securityUrl = server;
		}
		int position = chat.messages.size() - 1;
		chat.adapter.getView(position, null, chat.listView).findViewById(R.id.right_chat_image_progress).performClick();
		assertTrue(Host.waitFor(() -> last(chat).getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal(), 10000));
		silent.close();
		View retry = chat.adapter.getView(position, null, chat.listView).findViewById(R.id.right_chat_image_button);
		assertEquals(View.VISIBLE, retry.getVisibility());
	}

	@Test
	public void textAndImageForwardedFromTheChatReachAThirdPhone() throws Exception {
		final ChatActivity chat = openChat();
		third = new ChatHost.OtherPhone(ChatHost.THIRD);
		third.sendText("hi from third", "7501");
		((android.widget.EditText) chat.findViewById(R.id.Frag_ChatField)).setText("worth forwarding");
		chat.findViewById(R.id.Frag_sendChat).performClick();
		assertNotNull(next());
		pickImage(chat);
		String link = field(next(), MessageExtension.namespaceFIle, "file_link");
		assertTrue(Host.waitFor(() -> last(chat).getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal(), 10000));

		// both rows long-pressed, then Forward in the contextual bar
		ListView rows = chat.listView.getWrappedList();
		for (int i = chat.messages.size() - 2; i < chat.messages.size(); i++)
			rows.getOnItemLongClickListener().onItemLongClick(rows, null, i + rows.getHeaderViewsCount(), 0);
		chat.actionMode.getMenu().performIdentifierAction(2, 0);
		Host.idle(0);
		final Activity forward = Host.follow(chat);
		assertTrue("" + forward, forward instanceof com.tormeria.whozcallinggdirectory.conversation.ForwardActivity);
		assertTrue(Host.texts(forward).containsAll(java.util.Arrays.asList(forward.getString(R.string.chats), forward.getString(R.string.contacts))));
		// the recent chats page lists the third phone's conversation
		final ListView[] list = new ListView[1];
		final int[] at = { -1 };
		assertTrue(Host.waitFor(() -> {
			list[0] = (ListView) forward.findViewById(android.R.id.list);
			for (int i = 0; list[0].getAdapter() != null && i < list[0].getAdapter().getCount(); i++)
				if (((android.database.Cursor) list[0].getAdapter().getItem(i)).getString(1).startsWith(ChatHost.THIRD.substring(1)))
					at[0] = i;
			return at[0] >= 0;
		}, 10000));
		android.database.Cursor chats = ((android.widget.CursorAdapter) list[0].getAdapter()).getCursor();
		list[0].performItemClick(null, at[0], 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertTrue(Host.follow(forward) instanceof ChatActivity);
		new android.app.Instrumentation().callActivityOnDestroy(forward);
		assertTrue(chats.isClosed());
		// turned, the forward screen's chats still ask before forwarding
		android.app.Dialog asked = ShadowDialog.getLatestDialog();
		Activity turned = org.robolectric.Robolectric.buildActivity(com.tormeria.whozcallinggdirectory.conversation.ForwardActivity.class, forward.getIntent()).setup().recreate().get();
		Host.idle(0);
		((ListView) turned.findViewById(android.R.id.list)).performItemClick(null, at[0], 0);
		assertTrue(ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
		// other apps' shares are taken only for the files a chat sends
		android.content.pm.PackageManager apps = Host.app().getPackageManager();
		assertEquals(1, apps.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), 0).size());
		assertTrue(apps.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0).isEmpty());

		java.util.Map<String, Message> got = new java.util.HashMap<String, Message>();
		for (Message m; got.size() < 2 && (m = next(third)) != null;)
			got.put(m.getBody(), m);
		assertTrue(got.toString(), got.containsKey("worth forwarding"));
		assertEquals(link, field(got.get("file"), MessageExtension.namespaceFIle, "file_link"));
	}

	@Test
	public void photoSharedFromAnotherAppReachesTheChosenChatByItsType() throws Exception {
		ChatActivity chat = openChat();
		((android.widget.EditText) chat.findViewById(R.id.Frag_ChatField)).setText("a photo follows");
		chat.findViewById(R.id.Frag_sendChat).performClick();
		assertNotNull(next());
		// a photo whose extension names no kind; its type says it is an image
		android.content.ContentValues photo = new android.content.ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "shared.webp");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");
		android.net.Uri uri = Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		OutputStream out = Host.app().getContentResolver().openOutputStream(uri);
		out.write(jpeg(Color.RED));
		out.close();
		final Activity forward = Host.start(new Intent(Intent.ACTION_SEND).setClass(Host.app(), com.tormeria.whozcallinggdirectory.conversation.ForwardActivity.class)
				.setType("image/webp").putExtra(Intent.EXTRA_STREAM, uri));
		final ListView list = (ListView) forward.findViewById(android.R.id.list);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertTrue(Host.follow(forward) instanceof ChatActivity);
		Message got = next();
		assertNotNull(got);
		assertEquals("image", field(got, MessageExtension.namespaceFIle, "file_type"));
	}

	@Test
	public void forwardFromABlockedContactsChatOnlyAsksToUnblock() throws Exception {
		final ChatActivity chat = openChat();
		final int before = chat.messages.size();
		other.sendText("not to forward", "7502");
		assertTrue(Host.waitFor(() -> chat.messages.size() == before + 1, 10000));
		DatabaseHelper.insertBlockedUser(ChatHost.OTHER, "Other", "", "", "1");
		try {
			ListView rows = chat.listView.getWrappedList();
			rows.getOnItemLongClickListener().onItemLongClick(rows, null, before + rows.getHeaderViewsCount(), 0);
			chat.actionMode.getMenu().performIdentifierAction(2, 0);
			Host.idle(0);
			assertEquals(chat.getString(R.string.unblockuser), dialogTitle());
			assertNull(shadowOf(chat).getNextStartedActivity());
		} finally {
			DatabaseHelper.getInstance().removeBlockedUser(ChatHost.OTHER);
		}
	}

	@Test
	public void receivedImageDownloadsOnTapAndOpensInTheGallery() throws Exception {
		final ChatActivity chat = openChat();
		byte[] data = jpeg(Color.BLUE);
		final int before = chat.messages.size();
		sendFile("image", "blue.jpg", uploadAsOther(data, "blue.jpg"), data, "7301");
		assertTrue(Host.waitFor(() -> chat.messages.size() == before + 1, 10000));
		assertEquals(ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal(), last(chat).getUnreadCount());

		View row = chat.adapter.getView(before, null, chat.listView);
		row.findViewById(R.id.left_chat_image_button).performClick();
		assertTrue(Host.waitFor(() -> last(chat).getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal(), 20000));
		final String[] info = com.tormeria.whozcallinggdirectory.database.DatabaseHelper.getChatInfo("7301");
		assertArrayEquals(data, readAll(new java.io.FileInputStream(info[1])));

		chat.onItemClick(null, null, before + chat.listView.getHeaderViewsCount(), 0);
		final Activity gallery = Host.follow(chat);
		assertTrue("" + gallery, gallery instanceof GalleryPagerActivity);
		// The pager starts with the tapped item alone; the conversation's media load after it.
		final Intent[] grid = new Intent[1];
		assertTrue(Host.waitFor(() -> {
			gallery.findViewById(R.id.grid_button).performClick();
			grid[0] = shadowOf(gallery).getNextStartedActivity();
			for (GridItem item : grid[0].getExtras().<GridItem>getParcelableArrayList("LIST"))
				if (ChatHost.OTHER_JID.equals(item.contactId) && "7301".equals(item.itemId) && info[1].equals(item.filePath))
					return true;
			return false;
		}, 10000));
		// with older media: each month of each year has its own header, and "this month" is this year's alone
		ArrayList<GridItem> media = grid[0].getExtras().getParcelableArrayList("LIST");
		java.util.Calendar yearAgo = java.util.Calendar.getInstance();
		yearAgo.add(java.util.Calendar.YEAR, -1);
		for (long date : new long[] { yearAgo.getTimeInMillis(), new java.util.Date(120, 6, 1).getTime(), new java.util.Date(120, 5, 1).getTime(),
				new java.util.Date(120, 2, 1).getTime(), new java.util.Date(119, 2, 1).getTime() })
			media.add(new GridItem(info[1], "old" + date, "LEFT_CHAT_IMAGE", date, "Other", ChatHost.OTHER_JID, ""));
		grid[0].putParcelableArrayListExtra("LIST", media);
		Activity gridScreen = Host.start(grid[0]);
		android.widget.GridView gridView = (android.widget.GridView) gridScreen.findViewById(R.id.gridview);
		com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter cells =
				((com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper) gridView.getAdapter()).getWrappedAdapter();
		assertEquals(media.size(), cells.getCount());
		ArrayList<String> headers = new ArrayList<String>();
		for (int i = 0; i < cells.getNumHeaders(); i++)
			headers.add(((android.widget.TextView) cells.getHeaderView(i, null, gridView).findViewById(R.id.date)).getText().toString());
		assertEquals(java.util.Arrays.asList(gridScreen.getString(R.string.this_month), AppConstants.monthNames[yearAgo.get(java.util.Calendar.MONTH)],
				"July", "June", "March", "March"), headers);
	}

	@Test
	public void receivedImageGoneFromTheServerStaysPendingAndTellsTheDownloadFailed() throws Exception {
		final ChatActivity chat = openChat();
		final int before = chat.messages.size();
		sendFile("image", "green.jpg", Host.backend.fileUrl("chat_missing.jpg"), jpeg(Color.GREEN), "7302");
		assertTrue(Host.waitFor(() -> chat.messages.size() == before + 1, 10000));
		View row = chat.adapter.getView(before, null, chat.listView);
		row.findViewById(R.id.left_chat_image_button).performClick();
		assertEquals(ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal(), last(chat).getUnreadCount());
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertEquals(chat.getString(R.string.download_error), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal(), last(chat).getUnreadCount());
	}

	@Test
	public void receivedVoiceNoteAndAudioFileDownloadOnTapAndSaveAndTheAudioPlays() throws Exception {
		final ChatActivity chat = openChat();
		// the device's player takes any file
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		final int before = chat.messages.size();
		sendFile("recorder", "7401.mp3", uploadAsOther(MicRecorderShadow.CLIP, "7401.mp3"), MicRecorderShadow.CLIP, "7401");
		sendFile("audio", "song.mp3", uploadAsOther(MicRecorderShadow.CLIP, "song.mp3"), MicRecorderShadow.CLIP, "7402");
		assertTrue(Host.waitFor(() -> chat.messages.size() == before + 2, 10000));
		final MessageObject note = chat.messages.get(before).getMessageObject(), song = last(chat);

		chat.adapter.getView(before, null, chat.listView).findViewById(R.id.left_chat_recorder_button).performClick();
		assertTrue(Host.waitFor(() -> note.getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal(), 20000));
		assertArrayEquals(MicRecorderShadow.CLIP, readAll(new java.io.FileInputStream(DatabaseHelper.getChatInfo("7401")[1])));
		chat.adapter.getView(before, null, chat.listView).findViewById(R.id.left_chat_recorder_button).performClick();
		assertEquals(ChatBaseAdapter.FileStatus.FILE_PLAYING.ordinal(), note.getUnreadCount());

		chat.adapter.getView(before + 1, null, chat.listView).findViewById(R.id.left_chat_audio_button).performClick();
		assertTrue(Host.waitFor(() -> song.getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal(), 20000));
		String saved = DatabaseHelper.getChatInfo("7402")[1];
		assertArrayEquals(MicRecorderShadow.CLIP, readAll(new java.io.FileInputStream(saved)));
		chat.adapter.getView(before + 1, null, chat.listView).findViewById(R.id.left_chat_audio_button).performClick();
		Intent player = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals(saved, player.getData().getPath());
	}

	@Test
	@Config(shadows = MicRecorderShadow.class)
	public void voiceNoteIsUploadedAndReachesTheOtherPhone() throws Exception {
		ChatActivity chat = openChat();
		View record = chat.findViewById(R.id.chat_audio_send_button);
		assertEquals(View.VISIBLE, record.getVisibility());
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(chat.isRecording);
		// held for longer than the 1250 ms below which a recording is dropped
		Thread.sleep(1600);
		Host.idle(1600);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 10, 10, 0));
		Host.idle(0);
		Message got = next();
		assertNotNull(got);
		assertEquals("file", got.getBody());
		assertEquals("recorder", field(got, MessageExtension.namespaceFIle, "file_type"));
		assertTrue(Integer.parseInt(field(got, MessageExtension.namespaceFIle, "file_duration")) >= 1);
		String link = field(got, MessageExtension.namespaceFIle, "file_link");
		assertTrue(link, link.startsWith(Host.backend.fileUrl("")));
		assertArrayEquals(MicRecorderShadow.CLIP, get(link));
	}

	/** The device's geocoder: a one-line address for any place (set for every test in robolectric.properties, so no sandbox of its own). */
	@Implements(android.location.Geocoder.class)
	public static class OneLineGeocoder {
		@Implementation
		protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
			android.location.Address address = new android.location.Address(java.util.Locale.getDefault());
			address.setAddressLine(0, "Rue Hamra, Beyrouth");
			return java.util.Collections.singletonList(address);
		}
	}

	@Test
	public void heldMicInABlockedContactsChatOnlyAsksToUnblock() throws Exception {
		ChatActivity chat = openChat();
		DatabaseHelper.insertBlockedUser(ChatHost.OTHER, "Other", "", "", "1");
		try {
			chat.findViewById(R.id.chat_audio_send_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			assertFalse(chat.isRecording);
			assertEquals(chat.getString(R.string.unblockuser), dialogTitle());
		} finally {
			DatabaseHelper.getInstance().removeBlockedUser(ChatHost.OTHER);
		}
	}

	@Test
	public void sharedLocationFromThePhoneReachesTheOtherPhone() throws Exception {
		ChatActivity chat = openChat();
		LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(33.8938);
		here.setLongitude(35.5018);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		shadowOf(chat).clickMenuItem(R.id.attach_location);
		Intent request = shadowOf(chat).getNextStartedActivity();
		final Activity share = Host.start(request);
		assertTrue(Host.waitFor(() -> ((ListView) share.findViewById(R.id.placesList)).getAdapter() != null
				&& ((ListView) share.findViewById(R.id.placesList)).getAdapter().getCount() > 0, 15000));
		ListView places = (ListView) share.findViewById(R.id.placesList);
		places.performItemClick(null, 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertTrue(share.isFinishing());
		shadowOf(chat).receiveResult(request, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		Host.idle(0);

		Message got = next();
		assertNotNull(got);
		assertEquals("location", got.getBody());
		assertEquals(33.8938, Double.parseDouble(field(got, MessageExtension.namespaceLOCATION, "latitude")), 1e-6);
		assertEquals(35.5018, Double.parseDouble(field(got, MessageExtension.namespaceLOCATION, "longitude")), 1e-6);
		assertEquals("Rue Hamra, Beyrouth", field(got, MessageExtension.namespaceLOCATION, "location_Address").trim());
	}
}
