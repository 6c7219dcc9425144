/*
 * Binds an incoming voice recording to a list row. Rendering depends on the message's unreadCount,
 * read as a FileStatus ordinal. Transfer states show a cancel or download icon with the file size,
 * while PAUSED and PLAYING show play or pause with a seek bar. RecordingClickListener changes that
 * status and the icon in place, and RecordingSeekBarListener drives the playback position. Both
 * listeners read this row's holder, which each bind overwrites with the holder of the view just
 * bound.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.RowType;

import java.util.HashMap;

public final class LeftRecordingRow implements ChatRow {
    Bitmap bitmap = null;
    LeftRecordingHolder holder;
    MessageObject message;
    int position;

    public LeftRecordingRow(MessageObject message2) {
        this.message = message2;
        // The contact image is looked up under messageId; if none is found, getView falls back to
        // default_user_img.
        this.bitmap = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), message2.getMessageId());
    }

    @Override
    public final int getViewType() {
        return RowType.LEFT_CHAT_RECORD.ordinal();
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position2, ChatImageLoader imageDownloader, HashMap<String, Integer> selection) {
        View view;
        this.position = position2;
        if (convertView == null) {
            view = inflater.inflate(R.layout.chat_left_recording_row, null);
            this.holder = new LeftRecordingHolder(this, view);
            view.setTag(this.holder);
        } else {
            view = convertView;
            this.holder = (LeftRecordingHolder) view.getTag();
        }
        if (selection.get(this.message.contactPhone) == null) {
            view.setBackgroundColor(0);
        } else {
            view.setBackgroundColor(-1725051792);
        }
        // The width is 80% of the display width; for example, 1080 px gives 864.
        this.holder.container.get().getLayoutParams().width = (int) (((double) Utilities.displaySize.x) * 0.8d);
        // New listeners are attached on every bind, so a recycled view acts on this row's message
        // rather than the one it showed before.
        this.holder.playButton.get().setOnClickListener(new RecordingClickListener(this));
        this.holder.playButton.get().setFocusable(false);
        this.holder.seekBar.get().setOnSeekBarChangeListener(new RecordingSeekBarListener(this));
        if (this.bitmap != null) {
            this.holder.contactImage.get().setImageBitmap(this.bitmap);
        } else {
            this.holder.contactImage.get().setImageResource(R.drawable.default_user_img);
        }
        this.holder.timeView.get().setText(this.message.getContactId().split("%%")[1]);
        // createdTime is taken as seconds and shown as minutes:seconds; for example, 125 gives
        // "02:05". The transfer states below overwrite this with the file size.
        this.holder.durationView.get().setText(String.format("%02d:%02d", Integer.valueOf(this.message.getCreatedTime() / 60), Integer.valueOf(this.message.getCreatedTime() % 60)));
        // STARTING and IN_PROGRESS look the same: a cancel icon and a determinate progress bar in
        // place of the seek bar.
        if (this.message.unreadCount == FileStatus.FILE_STARTING.ordinal()) {
            this.holder.playButton.get().setImageResource(R.drawable.filecancel);
            this.holder.seekBar.get().setVisibility(View.GONE);
            this.holder.progressBar.get().setVisibility(View.VISIBLE);
            this.holder.progressBar.get().setIndeterminate(false);
            this.holder.durationView.get().setText(Utilities.formatFileSize((long) this.message.getTimestamp()));
        } else if (this.message.unreadCount == FileStatus.FILE_IN_PROGRESS.ordinal()) {
            this.holder.playButton.get().setImageResource(R.drawable.filecancel);
            this.holder.seekBar.get().setVisibility(View.GONE);
            this.holder.progressBar.get().setVisibility(View.VISIBLE);
            this.holder.progressBar.get().setIndeterminate(false);
            this.holder.durationView.get().setText(Utilities.formatFileSize((long) this.message.getTimestamp()));
        } else if (this.message.unreadCount == FileStatus.FILE_PENDING.ordinal()) {
            this.holder.playButton.get().setImageResource(R.drawable.fileupload);
            this.holder.seekBar.get().setVisibility(View.GONE);
            this.holder.progressBar.get().setVisibility(View.GONE);
            this.holder.durationView.get().setText(Utilities.formatFileSize((long) this.message.getTimestamp()));
        } else if (this.message.unreadCount == FileStatus.FILE_PAUSED.ordinal()) {
            this.holder.playButton.get().setImageResource(R.drawable.ic_media_play);
            this.holder.seekBar.get().setVisibility(View.VISIBLE);
            this.holder.progressBar.get().setVisibility(View.GONE);
        } else if (this.message.unreadCount == FileStatus.FILE_PLAYING.ordinal()) {
            this.holder.playButton.get().setImageResource(R.drawable.ic_media_pause);
            this.holder.seekBar.get().setVisibility(View.VISIBLE);
            this.holder.progressBar.get().setVisibility(View.GONE);
        }
        // Non-focusable children keep the ListView item itself clickable, because a focusable
        // child in a list row takes the item's clicks.
        this.holder.seekBar.get().setFocusable(false);
        this.holder.playButton.get().setFocusable(false);
        return view;
    }

    @Override
    public final String getMessageText() {
        return this.message.getContactId();
    }

    @Override
    public final MessageObject getMessageObject() {
        return this.message;
    }
}
