/*
 * Animates a ProgressWheel: each message redraws it and, while spinning, advances progress by
 * barSpacing and queues the next message after spinSpeed.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Handler;
import android.os.Message;

final class ProgressWheelHandler extends Handler {

	final ProgressWheel wheel;
	
	ProgressWheelHandler(ProgressWheel progressWheel) {
		this.wheel=progressWheel;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.invalidate();
		if(wheel.spinning){
			wheel.progress+=wheel.barSpacing;
			// Progress wraps to 0 once it passes 360.
			if (wheel.progress>360) wheel.progress=0;
			wheel.handler.sendEmptyMessageDelayed(0, wheel.spinSpeed);
		}
	}

}
