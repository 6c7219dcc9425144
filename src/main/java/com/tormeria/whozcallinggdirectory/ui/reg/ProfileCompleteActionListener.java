/*
 * Click listener holding a Profile_Complete; the static showShareContactsDialog receives that
 * instance as its argument rather than being called on it.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards the click to showShareContactsDialog.
 */
final class ProfileCompleteActionListener implements OnClickListener 
{
	final Profile_Complete activity;

	ProfileCompleteActionListener(Profile_Complete activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		Profile_Complete.showShareContactsDialog(activity);
	}
}
