/*
 * Handler that drives AntroidProgressBar's spin loop. Each message redraws the bar and advances
 * spinStart by spinSpeed, wrapping it back to progress once it passes max. While spinning is true
 * it queues the next message after spinDelay.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.os.Handler;
import android.os.Message;

final class ProgressBarHandler extends Handler
{
	final AntroidProgressBar antroidProgressBar;

	ProgressBarHandler(AntroidProgressBar antroidProgressBar)
	{
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// messages are handled there.
		super();
		this.antroidProgressBar = antroidProgressBar;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Once spinning is false no further message is queued, and the loop stops after the
		// current pass.
		if (antroidProgressBar.spinning)
		{
			antroidProgressBar.invalidate();

			antroidProgressBar.spinStart += antroidProgressBar.spinSpeed;
			// e.g. max 360 and spinSpeed 10: a spinStart of 360 is kept, and 370 is reset to
			// progress.
			if (antroidProgressBar.spinStart > antroidProgressBar.max)
			{
				antroidProgressBar.spinStart = antroidProgressBar.progress;
			}
			antroidProgressBar.handler.sendEmptyMessageDelayed(0, antroidProgressBar.spinDelay);
		}
	}
}
