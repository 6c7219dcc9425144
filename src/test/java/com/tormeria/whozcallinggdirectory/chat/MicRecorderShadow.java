package com.tormeria.whozcallinggdirectory.chat;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The device's microphone: on stop() the recorder leaves a short AMR clip at the path the app set. */
@Implements(MediaRecorder.class)
public class MicRecorderShadow extends ShadowMediaRecorder {

	/** "#!AMR\n" and ten silent 12.2 kbit/s frames (mode byte 0x3C, 31 bytes each). */
	static final byte[] CLIP = new byte[6 + 10 * 32];

	static {
		System.arraycopy("#!AMR\n".getBytes(), 0, CLIP, 0, 6);
		for (int i = 6; i < CLIP.length; i += 32)
			CLIP[i] = 0x3C;
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try {
			FileOutputStream out = new FileOutputStream(getOutputPath());
			out.write(CLIP);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
