package com.tormeria.whozcallinggdirectory.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.NotificationRedirect;
import com.tormeria.whozcallinggdirectory.service.MessageHolder;

import java.util.HashSet;

/**
 * The one status-bar notification for unread chat messages (id 333369, which ChatActivity
 * cancels). Tapping it opens NotificationRedirect with the newest sender's chat.
 */
public class ConversationNotifier {
	public static final int NOTIFICATION_ID = 333369;

	/**
	 * messages holds the pending messages newest first, each as sender name and text.
	 */
	public static void showNotification(Context context, String jid, MessageHolder[] messages, String name, String appId, String mo) {
		HashSet<String> senders = new HashSet<String>();
		for (MessageHolder holder : messages)
			senders.add(holder.key);

		Bundle data = new Bundle();
		data.putString("USER_J_ID", jid);
		data.putString("USERNAME", name);
		data.putInt("COUNT", senders.size());
		data.putString("BUNDLE_CONTACT_APPID", appId);
		data.putString("BUNDLE_CONTACT_MO", mo);
		Intent intent = new Intent(context, NotificationRedirect.class).putExtra("DATA", data)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String title = name;
		String text = messages.length > 0 ? messages[0].value : "";
		Notification.InboxStyle inbox = new Notification.InboxStyle();
		if (messages.length > 1) {
			title = context.getString(R.string.chat_new_messages, Integer.valueOf(messages.length));
			for (MessageHolder holder : messages)
				inbox.addLine(holder.key + ": " + holder.value);
			text = messages[0].key + ": " + messages[0].value;
		}

		@SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setNumber(messages.length)
				.setAutoCancel(true)
				.setContentIntent(pending)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		if (messages.length > 1)
			builder.setStyle(inbox);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
