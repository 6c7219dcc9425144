/*
 * Cancel button of the report delete dialog: it only dismisses ReportListFragment.deleteDialog and
 * leaves the report and the list untouched.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class DeleteDialogCancelListener implements View.OnClickListener 
{

	private final ReportListFragment fragment;

	DeleteDialogCancelListener(ReportListFragment reportListFragment) 
	{
		this.fragment=reportListFragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.deleteDialog.dismiss();
	}

}
