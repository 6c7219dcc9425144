/*
 * Runs once per progress tick. While audio is playing and not paused, it turns forward movement of
 * the player into a percentage and whole seconds on the current message and broadcasts them. While
 * a recording is active, it broadcasts the elapsed recording time.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

final class SeekBarUpdateTask implements Runnable {

	final ProgressTimerTask task;
	
	SeekBarUpdateTask(ProgressTimerTask progressTimerTask) {
		this.task=progressTimerTask;
	} 
	
	@Override
	public void run() {
		if (task.manager.currentMessage != null && task.manager.player != null && !task.manager.paused) {
			try {
				int progress = task.manager.player.getCurrentPosition();
				// Only forward movement counts, so the same or an earlier position sends nothing.
				if (progress > task.manager.playPosition) {
				task.manager.playPosition=progress;
				
				// For example, 15000 ms into a 60000 ms file gives distance 25 and flags 15.
				float value = task.manager.playPosition / (float) task.manager.player.getDuration();
				task.manager.currentMessage.distance=value * 100;
				task.manager.currentMessage.flags=(int) (task.manager.playPosition / 1000);
				Log.i("MYseekbar", task.manager.currentMessage.distance+" "+task.manager.currentMessage.flags);
				
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_RECORD_UPDATE_SEEK_BAR_"+task.manager.currentMessage.messageId).putExtra("BUNDLE_MESSAGE_OBJECT",task.manager.currentMessage));
				}
			} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()), e);}
		}
		
		if (task.manager.recorder != null) {
			// Broadcasts elapsed milliseconds since startTime under the recording message's ID.
			ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_RECORD_PROGRESS_"+task.manager.recordingMessage.messageId).putExtra("BUNDLE_RECORD_TIME", System.currentTimeMillis() - task.manager.startTime));
		}					
	}
	
}
