/*
 * OK button of the warning shown when a report with status "0" is long-pressed; it only dismisses
 * ReportListFragment.warningDialog.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

final class WarningOkClickListener implements View.OnClickListener 
{

	private final ReportListFragment fragment;

	WarningOkClickListener(ReportListFragment reportListFragment) 
	{
		this.fragment=reportListFragment;
	}

	@Override
	public void onClick(View v) 
	{
		fragment.warningDialog.dismiss();
	}

}
