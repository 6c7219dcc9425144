/*
 * Looks up the views of an outgoing audio row once, when the row view is inflated, and keeps them
 * so later binds skip findViewById. It also links back to the row item, whose click listener
 * reaches audioButton through it.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class AudioViewHolder
{
	final RightAudioChatItem holder;
	/**
	 * Each view is held weakly, so get() returns null once the view has been garbage-collected.
	 */
	public WeakReference<Button> audioButton;
	public WeakReference<ProgressBar> audioProgress;
	public WeakReference<ImageView> audioStatus;
	public WeakReference<TextView> audioTime;
	public WeakReference<RelativeLayout> audioRowLayout;

	public AudioViewHolder(final RightAudioChatItem audioRowItem, View v)
	{
		this.holder = audioRowItem;
		audioTime = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_audio_time));
		audioButton = new WeakReference<Button>((Button) v.findViewById(R.id.right_chat_audio_button));
		audioStatus = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.right_chat_audio_status));
		audioProgress = new WeakReference<ProgressBar>((ProgressBar) v.findViewById(R.id.right_chat_audio_progressBar));
		audioRowLayout = new WeakReference<RelativeLayout>((RelativeLayout) v.findViewById(R.id.right_Chat_audio_Rowlayout));
	}
}
