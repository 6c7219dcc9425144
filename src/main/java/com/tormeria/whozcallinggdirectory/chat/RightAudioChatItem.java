/*
 * Builds the chat row for an outgoing voice message. Each getView reuses or creates an
 * AudioViewHolder, sizes the row, and fills the time and status icon. It also sets the button
 * label and spinner from the file status in unreadCount, then attaches a new AudioClickListener to
 * the button.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

import java.util.HashMap;

public final class RightAudioChatItem implements ChatRow {

	MessageObject message;
	AudioViewHolder holder;

	public RightAudioChatItem(MessageObject message) {
		this.message=message;
	}

	@Override
	public int getViewType() {
		return ChatBaseAdapter.RowType.RIGHT_CHAT_AUDIO.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position, ChatImageLoader imageLoader, HashMap<String, Integer> selectedList) {
		
	    View vi=convertView;
		if(vi==null) {
			vi = inflater.inflate(R.layout.chat_right_audio_row, null);
			holder=new AudioViewHolder(this, vi);
			vi.setTag(holder);
		} else holder = (AudioViewHolder) vi.getTag();
		
		// Rows whose contactPhone is a key in selectedList get a translucent green highlight.
		if(selectedList.get(message.contactPhone)==null) vi.setBackgroundColor(Color.TRANSPARENT);
        	else vi.setBackgroundColor(0x992DCC70);
        
		// The row takes 80 percent of the display width, for example 576 px on a 720 px wide
		// screen.
		holder.audioRowLayout.get().getLayoutParams().width=(int) (Utilities.displaySize.x*0.8);
		
		// contactId must contain "%%"; the text after the first marker is shown as the time.
		holder.audioTime.get().setText(message.getContactId().split("%%")[1]);
		holder.audioButton.get().setFocusable(false);
		
		// FILE_STARTING and FILE_IN_PROGRESS show the spinner with Cancel, FILE_PENDING hides it
		// with Retry, and FILE_COMPLETED hides it with Play. Any other status keeps the button
		// visible and the spinner hidden without changing the label.
		if(message.unreadCount==ChatBaseAdapter.FileStatus.FILE_STARTING.ordinal()){
			holder.audioProgress.get().setVisibility(View.VISIBLE);
			holder.audioButton.get().setText(R.string.cancel);
		}else if(message.unreadCount==ChatBaseAdapter.FileStatus.FILE_IN_PROGRESS.ordinal()){
			holder.audioProgress.get().setVisibility(View.VISIBLE);
			holder.audioButton.get().setText(R.string.cancel);
		}else if(message.unreadCount==ChatBaseAdapter.FileStatus.FILE_PENDING.ordinal()){
			holder.audioProgress.get().setVisibility(View.INVISIBLE);
			holder.audioButton.get().setText(R.string.Retry);
		}else if(message.unreadCount==ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()){
			holder.audioProgress.get().setVisibility(View.INVISIBLE);
			holder.audioButton.get().setText(R.string.play);
		}else{
			holder.audioButton.get().setVisibility(View.VISIBLE);
			holder.audioProgress.get().setVisibility(View.INVISIBLE);				
		}
		
		holder.audioStatus.get().setImageResource(message.getStatusIcon());
		holder.audioButton.get().setOnClickListener(new AudioClickListener(this));
		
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
