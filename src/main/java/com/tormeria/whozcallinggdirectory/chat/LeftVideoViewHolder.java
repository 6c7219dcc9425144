/*
 * Holds the four child views of an incoming video row, found by ID once when the row is inflated,
 * so rebinding skips the lookups.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class LeftVideoViewHolder {

	/**
	 * Back reference to the item that created this holder.
	 */
	final LeftVideoChatItem row;
    /**
     * Held weakly, so get() can return null once a view is no longer referenced elsewhere.
     */
    public WeakReference<ImageView> imageView;
    public WeakReference<TextView> timeView;
    public WeakReference<Button> button;
    public WeakReference<AntroidProgressBar> progressBar;
	
	public LeftVideoViewHolder(LeftVideoChatItem chatRow, View v) {
		this.row=chatRow;
		imageView=new WeakReference<ImageView>((ImageView) v.findViewById(R.id.left_chat_Video_image));
		timeView=new WeakReference<TextView>((TextView) v.findViewById(R.id.left_chat_Video_time));
		progressBar=new WeakReference<AntroidProgressBar>((AntroidProgressBar) v.findViewById(R.id.left_chat_Video_progress));
		button=new WeakReference<Button>((Button) v.findViewById(R.id.left_chat_Video_button));
	}
}
