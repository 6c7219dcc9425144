/*
 * Handles the pending video's button: it swaps the button for the spinner at once, then starts the
 * transfer work on a new thread.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

final class VideoDownloadClickListener2 implements
		View.OnClickListener {
	final VideoChatRow row;

	VideoDownloadClickListener2(VideoChatRow row) {
		this.row = row;
	}

	@Override
	public final void onClick(View v) {
		row.holder.button.get().setVisibility(View.GONE);
		row.holder.progressBar.get().setVisibility(View.VISIBLE);
		Thread videoUpload = new Thread(new VideoDownloadRunnable(this));
		videoUpload.start();

	}
}
