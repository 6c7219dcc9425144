/*
 * Handles the retry button of the -9000 error dialog: it closes the dialog, finishes the task's
 * activity with result 0, marks STEP_REG_CAPTCHA and opens REGProfileActivity with a DATA bundle
 * whose CASE is 0.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.reg.REGProfileActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class RetryClickListener implements View.OnClickListener{
	
	final ProfileUpdateTask task;
	
	RetryClickListener(ProfileUpdateTask ProfileUpdateTask) {
	    
		task = ProfileUpdateTask;
	}

	@Override
	public void onClick(View v) {
		
		task.dialog.dismiss();
		
		// The result is set before finish so that it reaches the calling screen.
		task.activity.setResult(0);
		
		task.activity.finish();
		
		Intent intent = new Intent(task.activity, REGProfileActivity.class);
		
		Bundle b = new Bundle();

		intent.putExtra("DATA", b);
		
		b.putInt("CASE", 0);
		
		AppUtilities.savePref(task.activity, "1", "STEP_REG_CAPTCHA");
		
		task.activity.startActivity(intent);
		
		task.activity.finish();					
	}
}
