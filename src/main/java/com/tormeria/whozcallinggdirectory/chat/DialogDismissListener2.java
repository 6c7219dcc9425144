/*
 * Closes the chat confirmation dialog when its 'no' view is tapped, reaching the dialog through
 * the helper's static field.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

final class DialogDismissListener2 implements
		View.OnClickListener {

	DialogDismissListener2(ChatDialogHelper helper) {
		this.helper = helper;
	}

	final ChatDialogHelper helper;
	@Override
	public final void onClick(View v) {
		ChatDialogHelper.dialog.dismiss();
	}
}
