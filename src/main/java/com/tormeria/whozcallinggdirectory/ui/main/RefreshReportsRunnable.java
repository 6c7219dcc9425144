/*
 * Reloads every report from the database, replaces the fragment's list and adapter with new ones,
 * and then updates the empty view.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import com.tormeria.whozcallinggdirectory.adapters.ReportAdapter;

final class RefreshReportsRunnable implements Runnable 
{
	private final RefreshReportsReceiver receiver;

	RefreshReportsRunnable(RefreshReportsReceiver refreshReportsReceiver) 
	{
		this.receiver=refreshReportsReceiver;
	}

	@Override
	public void run() 
	{
		// reportDatabase is set in onActivityCreated, so a refresh that arrives before then does
		// nothing.
		if(receiver.fragment.reportDatabase!=null)
		{
		receiver.fragment.reports=receiver.fragment.reportDatabase.getReports();
		receiver.fragment.reportAdapter=new ReportAdapter(receiver.fragment.getActivity(), receiver.fragment.reports);
		receiver.fragment.updateEmptyState();
		receiver.fragment.setListAdapter(receiver.fragment.reportAdapter);
		}
	}

}
