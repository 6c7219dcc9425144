/*
 * Long-press handler for the report list that picks which dialog to show from the pressed report's
 * status.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.tormeria.whozcallinggdirectory.model.ReportItem;

final class ReportLongClickListener implements OnItemLongClickListener 
{
	private final ReportListFragment fragment;

	ReportLongClickListener(ReportListFragment reportListFragment) 
	{
		this.fragment=reportListFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) 
	{
		final ReportItem reportItem=fragment.reports.get(position);
		// A report with status "0" only gets a warning instead of the delete dialog
		if(reportItem.getStatus().equals("0"))
		{
			fragment.showWarningDialog();		
		}
			else
			{
				fragment.showDeleteDialog(position);
			}
		// Returning false leaves the long press unconsumed, so the list may still run its own
		// handling, such as a context menu.
		return false;
	}

}
