package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

/**
 listener for a button to hide dialog
 for showing error msg
 */
final class ErrorDialogDismissListener implements View.OnClickListener{
	final ChangePrivacyTask task;
	ErrorDialogDismissListener(ChangePrivacyTask task) {
		this.task=task;
	}

	@Override
	public void onClick(View v) {
		// errorDialog is set only in the error branch of onPostExecute, which is where this
		// button's dialog is built.
		task.errorDialog.dismiss();
		
	}

}
