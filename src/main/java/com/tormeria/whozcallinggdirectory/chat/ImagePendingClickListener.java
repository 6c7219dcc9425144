/*
 * Starts a pending image upload when its button is tapped: swaps the button for the spinner at
 * once, then runs ImageUploadTask on a new thread.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;

final class ImagePendingClickListener implements View.OnClickListener
{
	final ImageRowItem row;
	
	ImagePendingClickListener(final ImageRowItem rowItem)
	{
		this.row = rowItem;
	}
	
	@Override
	public final void onClick(View v)
	{
		row.holder.button.get().setVisibility(View.GONE);
		row.holder.progressBar.get().setVisibility(View.VISIBLE);
		new Thread(new ImageUploadTask(this)).start();
	}
}
