/*
 * Binds an incoming image message to a list row. The constructor picks the bitmap passed to the
 * image loader. getView either inflates a new row or reuses the holder tagged on a recycled one,
 * then sets the highlight, time, size text and transfer controls from the message. The transfer
 * state is read from the message's unreadCount as a FileStatus ordinal. The holder stored on this
 * row is what the click listeners use to change the views later.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.FileStatus;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.RowType;

import java.util.HashMap;

public final class LeftImageRow implements ChatRow {
    LeftImageHolder holder;
    MessageObject message;
    int position;
    /**
     * The bitmap handed to displayImage; it is non-null after the constructor.
     */
    Bitmap photo = null;

    @SuppressLint("NewApi")
    public LeftImageRow(MessageObject message2) {
        this.message = message2;
        // Looks up a stored bitmap under the message's contactPhone. When none is found, the
        // bundled empty_photo drawable is decoded instead.
        this.photo = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), message2.contactPhone);
        if (this.photo == null) {
            this.photo = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(), R.drawable.empty_photo);
        }
    }

    @Override
    public final int getViewType() {
        return RowType.LEFT_CHAT_IMAGE.ordinal();
    }

    @Override
    @SuppressLint("NewApi")
    public final View getView(LayoutInflater inflater, View convertView, int position2, ChatImageLoader imageDownloader, HashMap<String, Integer> selection) {
        View view;
        this.position = position2;
        if (convertView == null) {
            view = inflater.inflate(R.layout.chat_left_image_row, null);
            // The holder is kept on the row as well as tagged on the view, and each bind
            // overwrites it, so the listeners always act on the views bound most recently.
            this.holder = new LeftImageHolder(this, view);
            view.setTag(this.holder);
        } else {
            view = convertView;
            this.holder = (LeftImageHolder) view.getTag();
        }
        // A row counts as selected when the selection map has an entry for its contactPhone.
        // Unselected rows get colour 0, which is transparent, so a recycled row that was
        // highlighted is cleared.
        if (selection.get(this.message.contactPhone) == null) {
            view.setBackgroundColor(0);
        } else {
            view.setBackgroundColor(-1725051792);
        }
        imageDownloader.displayImage(this.message.getContactName(), this.holder.imageView.get(), ApplicationContext.getContext(), this.photo, Utilities.displaySize.x);
        // Shows the text after the first "%%" in contactId; for example, "x%%10:42" shows "10:42".
        // A contactId without "%%" makes index 1 throw ArrayIndexOutOfBoundsException.
        this.holder.timeView.get().setText(this.message.getContactId().split("%%")[1]);
        // The timestamp value is passed to formatFileSize as the file size and shown on the
        // download button.
        this.holder.buttonView.get().setText(Utilities.formatFileSize((long) this.message.getTimestamp()));
        this.holder.progressView.get().setSpinSpeed();
        // The spinner is started and given its cancel listener on every bind, whether or not it
        // ends up visible.
        this.holder.progressView.get().startSpinning();
        this.holder.progressView.get().setOnClickListener(new ImageDownloadClickListener(this));
        // COMPLETED hides both controls, IN_PROGRESS and STARTING show only the spinner, and
        // PENDING shows the size button wired for retry. Any other status leaves visibility as the
        // recycled view had it.
        if (this.message.getUnreadCount() == FileStatus.FILE_COMPLETED.ordinal()) {
            this.holder.buttonView.get().setVisibility(View.GONE);
            this.holder.progressView.get().setVisibility(View.GONE);
        } else if (this.message.getUnreadCount() == FileStatus.FILE_IN_PROGRESS.ordinal()) {
            this.holder.buttonView.get().setVisibility(View.GONE);
            this.holder.progressView.get().setVisibility(View.VISIBLE);
        } else if (this.message.getUnreadCount() == FileStatus.FILE_STARTING.ordinal()) {
            this.holder.buttonView.get().setVisibility(View.GONE);
            this.holder.progressView.get().setVisibility(View.VISIBLE);
        } else if (this.message.getUnreadCount() == FileStatus.FILE_PENDING.ordinal()) {
            this.holder.buttonView.get().setVisibility(View.VISIBLE);
            this.holder.progressView.get().setVisibility(View.GONE);
            this.holder.buttonView.get().setOnClickListener(new ImageRetryClickListener(this));
        }
        return view;
    }

    @Override
    public final String getMessageText() {
        // Returns contactId, the same string whose part after "%%" is shown as the time.
        return this.message.getContactId();
    }

    @Override
    public final MessageObject getMessageObject() {
        return this.message;
    }
}
