/*
 * Broadcast receiver that turns pager swiping on or off. An ACTION_ENABLE_VIEW_PAGER intent sets
 * paging from its ENABLED extra, which reads as false when absent, and any other action is
 * ignored.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PagingToggleReceiver extends BroadcastReceiver
{
	final GalleryPagerActivity activity;

	PagingToggleReceiver(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("ACTION_ENABLE_VIEW_PAGER"))
		{
			boolean enabled = intent.getExtras().getBoolean("ENABLED");
			activity.viewPager.setPagingEnabled(enabled);
		}
	}
}
