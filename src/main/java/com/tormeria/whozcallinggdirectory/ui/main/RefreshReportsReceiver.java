/*
 * Receives the "refresh_reports" broadcast while ReportListFragment is resumed and posts a
 * RefreshReportsRunnable, so the list reloads after onReceive returns.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class RefreshReportsReceiver extends BroadcastReceiver 
{
	final ReportListFragment fragment;

	RefreshReportsReceiver(ReportListFragment fragment) 
	{
		this.fragment=fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
	    String action=intent.getAction();
	    // Other actions are ignored; the filter registered in onResume lists only this one.
	    if(action.equals("refresh_reports"))
	    {
	    	Handler postHandler=new Handler();
	    	postHandler.post(new RefreshReportsRunnable(this));
		}
	}
}
