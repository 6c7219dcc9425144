/*
 * Renders an outgoing video message in the chat list and wires its buttons. The constructor loads
 * a thumbnail once. getView reuses a recycled view's holder, applies the selection highlight,
 * status icon and time, then shows or hides the button and spinner by the message's FileStatus
 * ordinal. The holder field is replaced on every getView call, and the click listeners read it
 * through this row.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.RowType;

import java.util.HashMap;

public final class VideoChatRow implements ChatRow {
	Drawable background;
	MessageObject message;
	Bitmap photo;
	VideoRowHolder holder;
	int position;

	@SuppressLint("NewApi")
	public VideoChatRow(MessageObject message) {
		this.message = message;
		// The thumbnail is read from internal storage under the contactPhone key; when none is
		// stored, the empty-photo drawable is used.
		photo = ChatImageLoader.readBitmapFromInternalStorage(
				ApplicationContext.getContext(), this.message.getContactPhone());
		if (photo == null)
			photo = BitmapFactory.decodeResource(ApplicationContext
					.getContext().getResources(), R.drawable.empty_photo);

		background = new BitmapDrawable(ApplicationContext.getContext()
				.getResources(), photo);

	}

	@Override
	public final int getViewType() {
		return RowType.RIGHT_CHAT_VIDEO.ordinal();
	}

	@Override
	public final View getView(LayoutInflater inflater, View convertView,
			int position, ChatImageLoader imageLoader,
			HashMap<String, Integer> selectedChats) {
		this.position = position;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_right_video_row, null);
			holder = new VideoRowHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (VideoRowHolder) convertView.getTag();
		}

		// Selected rows get 0x992DCC70, an ARGB colour with alpha 0x99; other rows are cleared to
		// transparent 0.
		if (selectedChats.get(message.contactPhone) == null)
			convertView.setBackgroundColor(0);
		else
			convertView.setBackgroundColor(0x992DCC70);
		holder.thumbnail.get().setBackgroundDrawable(background);
		holder.statusImage.get().setImageResource(
				message.getStatusIcon());
		// contactId must contain "%%". The part after the first separator fills the time text, so
		// "a%%10:42" shows "10:42"; a value without the separator throws.
		String[] you = message.getContactId().split("%%");
		holder.timeText.get().setText(you[1]);

		holder.progressBar.get().setSpinSpeed();
		holder.progressBar.get().startSpinning();

		// Tapping the spinner runs the retry listener, which cancels the transfer or resets the
		// message to pending.
		holder.progressBar.get().setOnClickListener(
				new VideoRetryClickListener2(this));
		// Starting and in-progress show the spinner, completed hides both, and pending shows the
		// button with a download listener. Any other status leaves the recycled view's visibility
		// as it was.
		if (message.getUnreadCount() == FileStatus.FILE_STARTING
				.ordinal()) {
			holder.button.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.VISIBLE);
		} else if (message.getUnreadCount() == FileStatus.FILE_COMPLETED
				.ordinal()) {
			holder.button.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.GONE);
		} else if (message.getUnreadCount() == FileStatus.FILE_IN_PROGRESS
				.ordinal()) {
			holder.button.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.VISIBLE);
		} else if (message.getUnreadCount() == FileStatus.FILE_PENDING
				.ordinal()) {
			holder.button.get().setVisibility(View.VISIBLE);
			holder.progressBar.get().setVisibility(View.GONE);
			holder.button.get().setOnClickListener(
					new VideoDownloadClickListener2(this));
		}

		// An unfocusable button lets the list row itself still receive item clicks.
		holder.button.get().setFocusable(false);
		return convertView;
	}

	@Override
	public final String getMessageText() {
		return message.getContactId();
	}

	@Override
	public final MessageObject getMessageObject() {
		return message;
	}
}
