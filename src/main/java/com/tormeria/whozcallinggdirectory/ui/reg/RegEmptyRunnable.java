/*
 * A Runnable whose run does nothing; it keeps a REGProfileActivity reference but never reads it.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

final class RegEmptyRunnable implements Runnable 
{
	final REGProfileActivity activity;

	RegEmptyRunnable(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {}
}
