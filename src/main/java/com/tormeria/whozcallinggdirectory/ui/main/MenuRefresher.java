/*
 * Runnable posted on UPDATE_MENU that rebuilds the menu rows, redraws the list and shows or hides
 * fofHeader by the KEY_CONTACT_TO_SHARE preference, as onCreateView does; fofHeader is
 * null-checked before each change.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.view.View;

import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class MenuRefresher implements Runnable {
	final UpdateReceiver receiver;

	MenuRefresher(UpdateReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.fragment.buildMenu();
		LeftMenuFragment.menuAdapter.notifyDataSetChanged();

		if(AppUtilities.getPrefString(receiver.fragment.getActivity(), "KEY_CONTACT_TO_SHARE").equals("1")){
			if(receiver.fragment.fofHeader != null){
				receiver.fragment.fofHeader.setVisibility(View.VISIBLE);
			}
		}
		else{
			if(receiver.fragment.fofHeader != null){
				receiver.fragment.fofHeader.setVisibility(View.GONE);
			}
		}
	}
}
