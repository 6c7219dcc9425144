/*
 * Closes the error dialog that showErrorDialog most recently stored in the shared errorDialog
 * field when its OK area is tapped.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.view.View;

final class CaptchaErrorDismissListener implements View.OnClickListener{
	
	final CaptchaDialog dialog;
	
	CaptchaErrorDismissListener(CaptchaDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.errorDialog.dismiss();
	}
	
}
