/*
 * Refreshes the chat list when run, by telling the activity's adapter that its data changed.
 */
package com.tormeria.whozcallinggdirectory.chat;

final class AdapterRefreshTask implements Runnable
{
	final ChatReceiver fragment;
	
	AdapterRefreshTask(final ChatReceiver chatReceiver)
	{
		this.fragment = chatReceiver;
	}

	@Override
	public final void run()
	{
		// Skipped while the adapter is still null.
		if(fragment.activity.adapter != null)
		{
			fragment.activity.adapter.notifyDataSetChanged();
		}
	}
}
