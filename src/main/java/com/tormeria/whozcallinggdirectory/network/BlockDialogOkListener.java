/*
 * Closes the block task's error dialog when its OK layout is tapped; it reads errorDialog at click
 * time, which showErrorDialog has already set.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final class BlockDialogOkListener implements View.OnClickListener {

	final BlockRequestTask blockTask;
	
	BlockDialogOkListener(BlockRequestTask blockTask) {
		this.blockTask = blockTask;
	}
	
	@Override
	public final void onClick(View v) {
		blockTask.errorDialog.dismiss();
	}
	
	

}
