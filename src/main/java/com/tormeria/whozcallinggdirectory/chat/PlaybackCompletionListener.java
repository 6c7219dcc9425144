/*
 * Ends playback when the MediaPlayer finishes, through stopPlayback, so the player is released and
 * a reset broadcast is sent.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioPlaybackManager manager;

	PlaybackCompletionListener(AudioPlaybackManager audioPlaybackManager) {
		manager=audioPlaybackManager;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		manager.stopPlayback();
	}

}
