/*
 * Relays a cancel of the block task's progress dialog to BlockRequestTask.onCancelled, which
 * closes the task's HTTP client and cancels the task.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final class BlockDialogCancelListener implements DialogInterface.OnCancelListener {

	final BlockRequestTask blockTask;
	
	BlockDialogCancelListener(BlockRequestTask blockTask) {
		this.blockTask = blockTask;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		blockTask.onCancelled();
	}

}
