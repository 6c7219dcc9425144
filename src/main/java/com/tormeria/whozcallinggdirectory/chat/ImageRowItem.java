/*
 * Builds and binds the list row for an outgoing image message. The constructor loads a stored
 * preview bitmap, or a blank placeholder, once per message. getView reuses or inflates the row
 * view, loads the full image over that placeholder, and shows the upload button or spinner that
 * matches the file status kept in unreadCount. The row keeps its holder so the pending and retry
 * listeners it attaches can reach the same views.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

public final class ImageRowItem implements ChatRow
{
	MessageObject message;
	ImageViewHolder holder;
	/**
	 * Placeholder shown while the image loader fetches the full image.
	 */
	Bitmap photo;
	int position;
	
	@SuppressLint("NewApi")
	public ImageRowItem(MessageObject message)
	{
		this.message = message;
		// The preview is read from internal storage under the message's contactPhone.
		photo = ChatImageLoader.readBitmapFromInternalStorage(ApplicationContext.getContext(), this.message.getContactPhone());
		if(photo == null)
			photo = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(), R.drawable.empty_photo);
	}

	@Override
	public final int getViewType()
	{
		return ChatBaseAdapter.RowType.RIGHT_CHAT_IMAGE.ordinal();
	}

	@Override
	public final View getView(LayoutInflater inflater, View convertView, int position, ChatImageLoader imageLoader, HashMap<String, Integer> highlightList)
	{
		this.position = position;
		View v = convertView;
		if (v == null)
		{
			v = inflater.inflate(R.layout.chat_right_image_row, null);
			holder = new ImageViewHolder(this, v);
			v.setTag(holder);
		}
		else
		{
			holder = (ImageViewHolder) v.getTag();
		}
		// Set in both cases, because a recycled view keeps the background of the row it showed
		// before.
		if(highlightList.get(message.contactPhone) == null)
        	v.setBackgroundColor(0);
		else
        	v.setBackgroundColor(0x992DCC70);
		
		// The image path comes from the message's contact name, and the display width is passed to
		// the loader.
		imageLoader.displayImage(message.getContactName(), holder.imageView.get(), ApplicationContext.getContext(), photo, Utilities.displaySize.x);
		holder.statusIcon.get().setImageResource(message.getStatusIcon());
		// The time is the second "%%"-separated field of the contact id, so that id must contain
		// at least one "%%".
		holder.timeText.get().setText(message.getContactId().split("%%")[1]);
		holder.progressBar.get().setSpinSpeed();
		holder.progressBar.get().startSpinning();
		// Tapping the spinner cancels or resets the upload through ImageRetryListener.
		holder.progressBar.get().setOnClickListener(new ImageRetryListener(this));
		
		if(message.getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal())
		{
			holder.button.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.VISIBLE);
		}
		else if(message.getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal())
		{
			holder.button.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.GONE);
		}
		else if(message.getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal())
		{
			holder.button.get().setVisibility(View.GONE);
			holder.progressBar.get().setVisibility(View.VISIBLE);
		}
		else if(message.getUnreadCount() == ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal())
		{
			// Only a pending upload shows the button, which starts the upload on tap.
			holder.button.get().setVisibility(View.VISIBLE);
			holder.progressBar.get().setVisibility(View.GONE);
			holder.button.get().setOnClickListener(new ImagePendingClickListener(this));
		}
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
