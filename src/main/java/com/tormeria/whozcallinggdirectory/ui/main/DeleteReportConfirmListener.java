/*
 * Confirm button of the delete dialog, fixed to the one list position it was built for.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class DeleteReportConfirmListener implements View.OnClickListener 
{

	private final ReportListFragment fragment;
	private final int position;

	DeleteReportConfirmListener(ReportListFragment reportListFragment, int position) 
	{
		this.fragment=reportListFragment;
		this.position=position;
	}

	@Override
	public void onClick(View v) 
	{
		// The id must be read before the list entry is removed. After the adapter refresh,
		// updateEmptyState shows the empty view if that was the last report.
		fragment.reportDatabase.removeReport(fragment.reports.get(position).getId());
		fragment.reports.remove(position);
		fragment.reportAdapter.notifyDataSetChanged();
		fragment.updateEmptyState();
		fragment.deleteDialog.dismiss();
		
	}

}
