/*
 * On each timer tick, holds the manager's lock and hands a new SeekBarUpdateTask to
 * Utilities.postToMainThread.
 */
package com.tormeria.whozcallinggdirectory.chat;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	final AudioPlaybackManager manager;
	
	ProgressTimerTask(AudioPlaybackManager audioPlaybackManager) {
		manager=audioPlaybackManager;
	}
	
	@Override
	public void run() {
		synchronized (manager.lock) {
			Utilities.postToMainThread(new SeekBarUpdateTask(this));
		}
	}

}
