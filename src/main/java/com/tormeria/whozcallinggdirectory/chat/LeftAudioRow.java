package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

/**
 * Row for a received audio file. Like the sent audio row, the FileStatus ordinal is in
 * unreadCount: a pending file shows its size on the button, which starts the download.
 */
public final class LeftAudioRow implements ChatRow {

	MessageObject message;
	Button button;
	ProgressBar progressBar;

	public LeftAudioRow(MessageObject message) {
		this.message = message;
	}

	@Override
	public int getViewType() {
		return ChatBaseAdapter.RowType.LEFT_CHAT_AUDIO.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position, ChatImageLoader imageLoader, HashMap<String, Integer> selectedList) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.chat_left_audio_row, null);
		button = (Button) vi.findViewById(R.id.left_chat_audio_button);
		progressBar = (ProgressBar) vi.findViewById(R.id.left_chat_audio_progressBar);

		if (selectedList.get(message.contactPhone) == null) vi.setBackgroundColor(Color.TRANSPARENT);
			else vi.setBackgroundColor(0x992DCC70);

		vi.findViewById(R.id.left_Chat_audio_Rowlayout).getLayoutParams().width = (int) (Utilities.displaySize.x * 0.8);
		((TextView) vi.findViewById(R.id.left_chat_audio_time)).setText(message.getContactId().split("%%")[1]);
		button.setFocusable(false);

		if (message.unreadCount == ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal()
				|| message.unreadCount == ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal()) {
			progressBar.setVisibility(View.VISIBLE);
			button.setText(R.string.cancel);
		} else if (message.unreadCount == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal()) {
			progressBar.setVisibility(View.INVISIBLE);
			button.setText(Utilities.formatFileSize(message.getTimestamp()));
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			button.setText(R.string.play);
		}
		button.setOnClickListener(new LeftAudioClickListener(this));
		return vi;
	}

	@Override
	public String getMessageText() {
		return message.getContactId();
	}

	@Override
	public MessageObject getMessageObject() {
		return message;
	}
}
