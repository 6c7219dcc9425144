/*
 * Closes the error dialog of a ProfileUpdateTask when its button is tapped, reading the dialog
 * through the task's dialog field.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final class DismissClickListener3 implements View.OnClickListener{
	
	final ProfileUpdateTask task;
	
	DismissClickListener3(ProfileUpdateTask ProfileUpdateTask) {
	    
		task = ProfileUpdateTask;
	}

	@Override
	public void onClick(View v) {
		
		task.dialog.dismiss();
		
	}
}
