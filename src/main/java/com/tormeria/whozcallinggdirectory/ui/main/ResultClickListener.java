/*
 * Click handler for the notifications list: a "REQUEST" notification starts a number search from
 * its packed data, and any other opens its URL in WebViewActivity.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.model.NotificationItem;
import com.tormeria.whozcallinggdirectory.network.NumberSearchTask;
import com.tormeria.whozcallinggdirectory.ui.WebViewActivity;
import com.tormeria.whozcallinggdirectory.utilities.StringSplitter;

final class ResultClickListener implements AdapterView.OnItemClickListener
{

	final NotificationsFragment fragment;

	ResultClickListener(NotificationsFragment fragment) 
	{
		super();
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) 
	{
		// Position i indexes the fragment's notifications list, which must match the adapter's
		// order.
		NotificationItem k = (NotificationItem) fragment.notifications.get(i);
		String naturenotification = k.getNature();
		String url = k.getUrl();
		
		if (naturenotification.equals("REQUEST")) 
		{
		      String data = k.getData();
	          // The data must hold at least three "&&"-separated parts; "a&&b&&c" gives fn "a",
	          // subData "b" and number "c".
	          String datasplit[] = StringSplitter.split(data, "&&");

			String fn = datasplit[0];
			String subData = datasplit[1];
			String incomingNumber = datasplit[2];

			final NumberSearchTask searchTask = new NumberSearchTask(fragment.getActivity(), fn, subData, 0, "", incomingNumber, "");
			// From API 11, plain execute runs tasks one after another, so the thread pool executor
			// lets this search run alongside other tasks.
			if (Build.VERSION.SDK_INT >= 11) 
			{
				searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			} else 
			{
				searchTask.execute(new Void[] {});
			}

		} else 
		{
			// An empty URL or "0" means there is nothing to open, so the click does nothing.
			if(!url.equals("") && (!url.equals("0"))){
				Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
				intent.putExtra("URL", url);
				fragment.startActivity(intent);
			}		
		}
	}
}
