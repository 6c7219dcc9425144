package com.tormeria.whozcallinggdirectory.ui.main;

final class MenuTicker implements Runnable {
	final LeftMenuFragment fragment;
	MenuTicker(LeftMenuFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		// Sends message 0 every 5000 ms. An interrupt ends the loop, so
		// this thread stops when it is interrupted.
		while(!Thread.currentThread().isInterrupted()){
			fragment.menuHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
