package com.tormeria.whozcallinggdirectory.ui.main;

final class MenuTicker implements Runnable {
	final LeftMenuFragment fragment;
	MenuTicker(LeftMenuFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		// Sends message 0 every 5000 ms. An interrupted sleep is logged and the loop continues, so
		// this thread never ends.
		while(true){
			fragment.menuHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
