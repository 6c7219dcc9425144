/*
 * Plays and records voice-message audio for chat rows, with at most one playback and one recording
 * at a time, and reports progress by broadcast. Playback is tied to a MessageObject, and callers
 * are matched by contactPhone. Progress is saved on the message as distance (a percentage) and
 * flags (whole seconds). The constructor starts a Timer that runs ProgressTimerTask, which posts
 * SeekBarUpdateTask to read the player and recorder fields and send seek-bar and record-time
 * broadcasts. When playback ends, PlaybackCompletionListener calls stopPlayback, and stopRecording
 * decides whether a finished recording is announced for sending.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.io.File;
import java.util.Timer;

public final class AudioPlaybackManager {

    /**
     * Set only by a successful pause and cleared by resume, play and both stop paths; the progress
     * task skips position updates while it is true.
     */
    boolean paused=false;
    MediaPlayer player=null;
    /**
     * Furthest playback position seen, in milliseconds; the progress task broadcasts only when the
     * player moves past it, and seekTo sets it to the seek target.
     */
    int playPosition=0;
    /**
     * Created when the class loads, which also starts its progress timer; each further instance
     * starts a timer of its own.
     */
    public static AudioPlaybackManager instance = new AudioPlaybackManager();
    MessageObject currentMessage;
    
    MediaRecorder recorder =  null;
    MessageObject recordingMessage = null;
    long startTime;
    private File recordFile = null;
    /**
     * Monitor that ProgressTimerTask holds while posting each update.
     */
    final Integer lock=1;
    
    public AudioPlaybackManager() {
    	// First tick after 100 ms, then every 17 ms.
    	Timer progressTimer=new Timer();
    	progressTimer.schedule(new ProgressTimerTask(this), 100, 17);
    }

    /////////////////////// PLAYBACK METHODS /////////////////////////////////////////
    
    final void stopPlayback(){
    	// Stop and release sit in separate try blocks so a failing stop still releases. Then
    	// position, pause state and the message's distance and flags are cleared, and
    	// ACTION_RECORD_RESET_ plus the message ID is broadcast with the message attached.
    	if(player!=null){
			try {
				player.stop();
			} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
			try {
				player.release();
				player = null;
			} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
			playPosition=0;
			paused = false;
			MessageObject m=currentMessage;
			m.distance=0;
			m.flags=0;
			currentMessage = null;
			ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_RECORD_RESET_"+m.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", m));
    	}
    }
    
	/**
	 * For example, percent 50 on a 40000 ms file seeks to 20000 ms, and playPosition moves there
	 * so forward progress is measured from the new point. Returns false with no player, a
	 * different contactPhone, or a failed seek.
	 */
	public boolean seekTo(MessageObject message, float percent) {
		if (player != null && message != null && currentMessage != null && (currentMessage == null || TextUtils.equals(currentMessage.contactPhone, message.contactPhone))) {
			try {
			    int seek=(int)(player.getDuration() * percent / 100);
				player.seekTo(seek);
				playPosition=seek;
				return true;
			} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
		}
		return false;
	}
	
	/**
	 * Returns true without reloading if this contactPhone is already loaded, resuming it when
	 * paused; otherwise stops other playback, then opens the path held in contactName, prepares
	 * synchronously and starts.
	 */
	public boolean play(MessageObject messageObject) {
		if (messageObject == null) {
			return false;
		}
		if (player != null && currentMessage != null && TextUtils.equals(messageObject.contactPhone, currentMessage.contactPhone)) {
			if (paused) {
				resume(messageObject);
			}
			return true;
		}
		
		stopPlayback();
		try {
			player=new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			File file=new File(messageObject.contactName);
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e("AntroidMessage", String.valueOf(e.getMessage()));
			// A failed open releases the half-built player so the next play starts from nothing.
			if (player != null) {
				player.release();
				player = null;
				paused = false;
				currentMessage = null;
			}
			return false;
		}
		paused = false;
		playPosition=0;
		currentMessage = messageObject;
		
		try {
			// The seek target is duration*distance/100, so a saved 25 on a 60000 ms file resumes
			// at 15000 ms; if the seek throws, the saved progress is cleared.
			if (currentMessage.distance != 0) {
			    int s=(int)(player.getDuration() * currentMessage.distance);
				player.seekTo(s / 100);
			}
		} catch (Exception e) {
			currentMessage.distance = 0;
			currentMessage.flags = 0;
			Log.e("AntroidMessage", String.valueOf(e.getMessage()));
		}
		return true;
	}
	
	/**
	 * Releases the player like stopPlayback but keeps playPosition and the message's distance and
	 * flags, and sends no broadcast.
	 */
	public void stop() {
		if (player == null || currentMessage == null) {
			return;
		}
		
		try {
			player.stop();
		} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
		try {
			player.release();
			player = null;
		} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
		currentMessage = null;
		paused = false;
	}
	
	/**
	 * A failed pause returns false and leaves paused false.
	 */
	public boolean pause(MessageObject message) {
		if (player != null && message != null && currentMessage != null && (currentMessage == null || TextUtils.equals(currentMessage.contactPhone, message.contactPhone))) {
			try {
				player.pause();
				paused = true;
				return true;
			} catch (Exception e) {
				Log.e("AntroidMessage", String.valueOf(e.getMessage()));
				paused = false;
			}
		}
		return false;
	}
	
	private boolean resume(MessageObject message) {
		if (player != null && message != null && currentMessage != null && (currentMessage == null || TextUtils.equals(currentMessage.contactPhone, message.contactPhone))) {
			try {
				player.start();
				paused = false;
				return true;
			} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
		}
		return false;
	}

	/**
	 * Also true while paused, since the paused flag is not checked here.
	 */
	public boolean isPlaying(MessageObject messageObject) {
		if (player == null || messageObject == null || currentMessage == null || (currentMessage == null || !currentMessage.contactPhone.equals(messageObject.contactPhone))) {
			return false;
		}
		return true;
	}

	public boolean isPaused() {
		return paused;
	}

	@SuppressLint("InlinedApi")
	public boolean startRecording(long id, String contactPhone, String contactName) {
		// A second call during a recording returns false and leaves the first one running.
		if (recorder != null) {
			return false;
		}
		
		String recordingPath ="";
		recordingPath=AppConstants.appFolderName +
				"/" + AppConstants.recorderFolderName +
				"/SENT_REC_" + id + ".3gpp";
		
		// The file goes under the external storage root at
		// appFolderName/recorderFolderName/SENT_REC_<id>.3gpp, and the message keeps the same
		// relative path.
		recordFile = new File(Environment.getExternalStorageDirectory().getPath(), recordingPath);
		// The id as text becomes messageId, which keys the record-progress and send broadcasts.
		recordingMessage = new MessageObject(contactPhone, contactName, recordingPath,
				recordFile.getAbsolutePath(),
				AppUtilities.formatDateTime(System.currentTimeMillis()),
				"Rec Link", id+"", ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal(),
				MessageObject.MessageState.NOT_SENT.ordinal(),
				0, 0, 0, 0f, 0, MessageObject.MessageType.RECORDER.ordinal(), "");
		
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(recordFile.getAbsolutePath());
		// AAC from API level 10 up, AMR_NB below; mono, 16 kHz, 64 kbps in both cases.
		if (Build.VERSION.SDK_INT >= 10) {
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} else {
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		recorder.setAudioSamplingRate(16000);
		recorder.setAudioChannels(1);
		recorder.setAudioEncodingBitRate(64000);
		
		try {
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			Log.e("AntroidMessage", String.valueOf(e.getMessage()));
			recordingMessage=null;
			recordFile.delete();
			recordFile = null;
			try {
				recorder.release();
				recorder = null;
			} catch (Exception e2) {Log.e("AntroidMessage", String.valueOf(e2.getMessage()));}
			return false;
		}
		try {
			((Vibrator) ApplicationContext.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
		} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
		
		return true;
	}
	
	/**
	 * With send true, the message receives the file size in bytes through setTimestamp and the
	 * length in whole seconds through setCreatedTime, for example 3400 ms gives 3.
	 */
	public void stopRecording(boolean send) {
		if (recorder == null) {
			return;
		}
		
		try {
			recorder.stop();
			if (send) {
				recordingMessage.setTimestamp((int)recordFile.length());
				recordingMessage.setContactId(AppUtilities.formatDateTime(System.currentTimeMillis()));
				// Recordings of 1250 ms or less are deleted instead of broadcast as
				// ACTION_RECORD_SEND_DISPLAY_ plus the message ID.
				long duration = System.currentTimeMillis() - startTime;
				recordingMessage.setCreatedTime((int)(duration / 1000));
				
				if(duration>1250)
				ApplicationContext.getContext().sendBroadcast(new Intent("ACTION_RECORD_SEND_DISPLAY_"+recordingMessage.messageId).putExtra("BUNDLE_MESSAGE_OBJECT", recordingMessage));
					else recordFile.delete();
			}
		} catch (Exception e) {
			Log.e("AntroidMessage", String.valueOf(e.getMessage()));
			if(recordFile!=null) recordFile.delete();
		}
		try {
			if(recorder!=null){
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
		// Recording state is cleared in every outcome, so startRecording can run again.
		recordingMessage = null;
		
		recordFile = null;
		try {
			((Vibrator) ApplicationContext.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
		} catch (Exception e) {Log.e("AntroidMessage", String.valueOf(e.getMessage()));}
	}

}
