/*
 * Clears the action-bar subtitle of the host receiver's activity. If the activity's contactStatus
 * is empty, it first sets contactStatus to the app name string. contactStatus must not be null,
 * since equals is called on it.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;

import com.tormeria.whozcallinggdirectory.R;

final class ResetSubtitleRunnable implements Runnable
{
	ResetSubtitleRunnable(ChatReceiver host, Context context)
	{
		this.host = host;
		this.context = context;
	}

	final ChatReceiver host;
	private final Context context;

	@Override
	public final void run()
	{
		{
			if (host.activity.contactStatus.equals(""))
			{
				host.activity.contactStatus = context.getResources().getString(R.string.app_name);
			}

			host.activity.getSupportActionBar().setSubtitle("");
		}
	}
}
