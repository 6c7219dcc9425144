package com.tormeria.whozcallinggdirectory.utilities;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the short tone for a message that arrives in the open chat.
 */
public class TonePlayer {
	public static void playChatTone(Context context) {
		try {
			Ringtone tone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (tone != null)
				tone.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
