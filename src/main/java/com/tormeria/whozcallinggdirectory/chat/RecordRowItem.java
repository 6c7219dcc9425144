/*
 * Builds and binds the list row for an outgoing voice recording. The constructor loads a contact
 * photo from internal storage under the shared AppConstants.tempKey. getView reuses or inflates
 * the row view, attaches play and seek listeners, and shows the duration. It picks the button
 * icon, and whether the seek bar or the progress bar shows, from the file status held in
 * unreadCount. The holder and position are stored on the row item that those listeners are given.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;

import java.util.HashMap;

public final class RecordRowItem implements ChatRow
{
	/**
	 * Null when no stored photo is found; getView then shows the default user image.
	 */
	Bitmap photo = null;
	MessageObject message;
	RecordingRowHolder holder;
	int position;
	
	public RecordRowItem(MessageObject message)
	{
		this.message = message;
		// Strips "+" from the shared AppConstants.tempKey and writes it back, so every
		// later reader sees it without "+". The result is the photo lookup key.
		AppConstants.tempKey = AppConstants.tempKey.replace("+", "");
		photo = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), AppConstants.tempKey);
	}
	
	@Override
	public final int getViewType()
	{
		return ChatBaseAdapter.RowType.RIGHT_CHAT_RECORD.ordinal();
	}

	@Override
	public final View getView(LayoutInflater inflater,View convertView,int position,ChatImageLoader imageLoader,HashMap<String, Integer> highlightList)
	{
		this.position = position;
		View v = convertView;
		
		if (v == null)
		{
			v = inflater.inflate(R.layout.chat_right_recording_row, null);
			holder = new RecordingRowHolder(this, v);
			v.setTag(holder);
		}
		else
		{
			holder = (RecordingRowHolder) v.getTag();
		}
		if(highlightList.get(message.contactPhone) == null)
			v.setBackgroundColor(0);
		else
        	v.setBackgroundColor(0x992DCC70);
		
		// Sized to 80% of the display width, for example 864 px on a 1080 px screen.
		holder.recordingRow.get().getLayoutParams().width = (int) (Utilities.displaySize.x * 0.8);
		// New listeners are attached on each bind, so a recycled view acts on this row rather than
		// on the one it showed before.
		holder.recorderButton.get().setOnClickListener(new RecordingClickListener2(this));
		holder.seekBar.get().setOnSeekBarChangeListener(new RecordingSeekBarListener2(this));
		if(photo != null)
			holder.contactImage.get().setImageBitmap(photo);
		else
			holder.contactImage.get().setImageResource(R.drawable.default_user_img);
		holder.statusImage.get().setImageResource(message.getStatusIcon());
		holder.timeText.get().setText(message.getContactId().split("%%")[1]);
		
		// The created time is read as a count of seconds, so 125 gives "02:05".
		String time = String.format("%02d:%02d", message.getCreatedTime()/60, message.getCreatedTime()%60);
		holder.durationText.get().setText(time);
		
		// Starting and in-progress uploads show a cancel icon with a determinate progress bar.
		// Pending shows an upload icon with neither bar. Paused and playing show the seek bar with
		// a play or pause icon.
		if(message.unreadCount == ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal())
		{
			holder.recorderButton.get().setImageResource(R.drawable.filecancel);
			holder.seekBar.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.VISIBLE);
			holder.progressBar.get().setIndeterminate(false);
		}
		else if(message.unreadCount == ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal())
		{
			holder.recorderButton.get().setImageResource(R.drawable.filecancel);
			holder.seekBar.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.VISIBLE);
			holder.progressBar.get().setIndeterminate(false);
		}
		else if(message.unreadCount == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal())
		{
			holder.recorderButton.get().setImageResource(R.drawable.fileupload);
			holder.seekBar.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.GONE);
		}
		else if(message.unreadCount == ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal())
		{
			holder.recorderButton.get().setImageResource(R.drawable.ic_media_play);
			holder.seekBar.get().setVisibility(View.VISIBLE);
			holder.progressBar.get().setVisibility(View.GONE);
		}
		else if(message.unreadCount == ChatBaseAdapter.FileStatus.FILE_PLAYING.ordinal())
		{
			holder.recorderButton.get().setImageResource(R.drawable.ic_media_pause);
			holder.seekBar.get().setVisibility(View.VISIBLE);
			holder.progressBar.get().setVisibility(View.GONE);
		}
		// Keeps the button and the seek bar from taking focus, so the list row itself stays
		// clickable.
		holder.seekBar.get().setFocusable(false);
		holder.recorderButton.get().setFocusable(false);
		return v;
	}
	
	@Override
	public final String getMessageText()
	{
		return message.getContactId();
	}

	@Override
	public final MessageObject getMessageObject()
	{
		return message;
	}
}
