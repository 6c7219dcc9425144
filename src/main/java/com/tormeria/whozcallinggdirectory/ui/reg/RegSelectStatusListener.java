/*
 * Opens SelectStatusActivity for a result with request code 5001; the chosen status comes back in
 * REGProfileActivity's onActivityResult under that code.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.ui.profile.SelectStatusActivity;

final class RegSelectStatusListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegSelectStatusListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(activity.activity, SelectStatusActivity.class);
		activity.startActivityForResult(intent, 5001);
	}
}
