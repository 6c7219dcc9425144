/*
 * Builds the chat row for an incoming video message, showing a thumbnail, the time, the file size
 * and the download state. The constructor loads the thumbnail from internal storage under
 * contactPhone, falling back to empty_photo. getView reuses the holder of a recycled view and
 * picks button and spinner visibility from the file status kept in unreadCount. Tapping the
 * spinner goes to VideoDownloadClickListener, and the button in the pending state goes to
 * VideoRetryClickListener; both reach the views through the viewHolder field.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

public final class LeftVideoChatItem implements ChatRow {

	MessageObject message;
	Bitmap bitmap=null;
	Drawable drawable;
	int position;
	LeftVideoViewHolder viewHolder;

	@SuppressLint("NewApi")
	public LeftVideoChatItem(MessageObject message) {
		this.message=message;
		
		bitmap = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), message.contactPhone);
		if(bitmap==null) bitmap = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(), R.drawable.empty_photo);
		
		drawable = new BitmapDrawable(ApplicationContext.getContext().getResources(), bitmap);
	}

	@Override
	public int getViewType() {
		return ChatBaseAdapter.RowType.LEFT_CHAT_VIDEO.ordinal();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final LayoutInflater inflater, View convertView, final int in, final ChatImageLoader imageLoader, final HashMap<String, Integer> selectedList) {
	    
		position=in;
		View vi=convertView;
		if(vi==null) {
			vi = inflater.inflate(R.layout.chat_left_video_row, null);
			// The holder is kept on the item as well as on the view so the click listeners can
			// reach its widgets.
			viewHolder=new LeftVideoViewHolder(this, vi);
			vi.setTag(viewHolder);
		} else viewHolder = (LeftVideoViewHolder) vi.getTag();
		
		// Rows whose contactPhone is a key in selectedList get a translucent green highlight; the
		// alpha byte 0x99 keeps the row partly see-through.
		if(selectedList.get(message.contactPhone)==null) vi.setBackgroundColor(Color.TRANSPARENT);
			else vi.setBackgroundColor(0x992DCC70);
		
		viewHolder.imageView.get().setBackgroundDrawable(drawable);
		// contactId must contain "%%", since the text after the first marker is shown as the time
		// and a missing marker throws.
		viewHolder.timeView.get().setText(message.getContactId().split("%%")[1]);
		// The size shown comes from the value stored through setTimestamp.
		viewHolder.button.get().setText(Utilities.formatFileSize(message.getTimestamp()));
		viewHolder.progressBar.get().setSpinSpeed();
		viewHolder.progressBar.get().startSpinning();
		viewHolder.progressBar.get().setOnClickListener(new VideoDownloadClickListener(this));
		
		// FILE_STARTING and FILE_IN_PROGRESS both show only the spinner, FILE_COMPLETED hides
		// both, and FILE_PENDING shows only the retry button.
		if(message.getUnreadCount()==ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()){
			viewHolder.button.get().setVisibility(View.GONE);
			viewHolder.progressBar.get().setVisibility(View.GONE);
		}else if(message.getUnreadCount()==ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal()){
			viewHolder.button.get().setVisibility(View.GONE);
			viewHolder.progressBar.get().setVisibility(View.VISIBLE);
		}else if(message.getUnreadCount()==ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal()){
			viewHolder.button.get().setVisibility(View.GONE);
			viewHolder.progressBar.get().setVisibility(View.VISIBLE);
		}else if(message.getUnreadCount()==ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal()){
			viewHolder.button.get().setVisibility(View.VISIBLE);
			viewHolder.progressBar.get().setVisibility(View.GONE);
			viewHolder.button.get().setOnClickListener(new VideoRetryClickListener(this));
		}
	    
		// A focusable button inside a list row takes focus from the row, so this keeps row clicks
		// working.
		viewHolder.button.get().setFocusable(false);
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
