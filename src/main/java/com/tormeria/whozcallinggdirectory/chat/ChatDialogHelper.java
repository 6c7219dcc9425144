/*
 * Builds and shows a yes/no confirmation dialog for a chat screen, choosing its title and text
 * from the retry flag. The dialog is kept in a static field so the 'no' listener can dismiss it
 * without holding a reference to it. The 'yes' listener receives the helper, the flag and the
 * activity.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

public final class ChatDialogHelper {
	/**
	 * Shared by all helpers. Each call to show replaces it, so the 'no' button dismisses whichever
	 * dialog was shown last.
	 */
	static Dialog dialog;

	public final void show(final ChatActivity activity, boolean isRetry) {

		dialog = new Dialog(activity, R.style.ThemeDialogCustom);
		View view = activity.getLayoutInflater().inflate(
				R.layout.custom_dialog_with_title, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
		TextView dialogText = (TextView) view.findViewById(R.id.dialogText);
		TextView yes = (TextView) view.findViewById(R.id.yes);
		TextView no = (TextView) view.findViewById(R.id.no);

		yes.setText(activity.getResources().getString(R.string.Yes));
		no.setText(activity.getResources().getString(R.string.No));

		no.setOnClickListener(new DialogDismissListener2(this));
		yes.setOnClickListener(new ChatDialogClickListener(this, isRetry,
				activity));

		if (!isRetry) {
			dialogTitle.setText(activity.getResources().getString(
					R.string.turnchaton));
			dialogText.setText(activity.getResources().getString(
					R.string.turnchatonText));

		} else {
			dialogTitle.setText(activity.getResources().getString(
					R.string.unblockuser));
			dialogText.setText(activity.getResources().getString(
					R.string.unblocktext));

		}
		dialog.show();

	}
}
