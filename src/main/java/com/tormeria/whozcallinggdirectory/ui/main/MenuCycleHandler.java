/*
 * Handles each message from MenuTicker by advancing a rotation through the fragment's contacts
 * list, fading one contact's picture in over the previous one and sliding in that contact's name.
 * Its position lives in the fragment's currentIndex, cycleCount and lastIndex fields, so this
 * handler and the fragment share that state. Every exception is printed and swallowed, so a tick
 * that fails leaves the header as it was.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.ImageLoaderManager;

/**
 * Rotates the people-you-may-know preview shown in the menu header.
 */
final class MenuCycleHandler extends Handler {
    final LeftMenuFragment fragment;
	MenuCycleHandler(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		try{

			// Ticks are ignored while no instance is attached to an activity, since the image
			// loader and the animation need one as context.
			if(LeftMenuFragment.getInstance() != null && LeftMenuFragment.getInstance().getActivity() != null){
				try{
					// After six contacts, or once the index runs past the end, the rotation
					// restarts at index 0.
					if(fragment.cycleCount == 6 || fragment.currentIndex >= fragment.contacts.size()){
						fragment.cycleCount = 0;
						fragment.currentIndex = 0;

					}

					// Skips entries whose type is "0" or whose name is LOADMORE; if the last entry
					// is reached while still skipping, both counters fall back to lastIndex.
					// Example: types "0", "0", url, url move the index to 2 on the first tick.
					while(fragment.contacts.get(fragment.currentIndex).getType().equals("0") || fragment.contacts.get(fragment.currentIndex).getName().equals("LOADMORE")){
						if(fragment.currentIndex == fragment.contacts.size() - 1){
							fragment.currentIndex = fragment.lastIndex;
							fragment.cycleCount = fragment.lastIndex;
							break;
						}
						fragment.currentIndex ++;
					}

					// At the start of each run, the first shown index is remembered as the
					// fallback for the skip loop.
					if(fragment.cycleCount == 0){
						fragment.lastIndex = fragment.currentIndex;
					}

					try{
						ImageLoaderManager imageLoaderManager = new ImageLoaderManager(LeftMenuFragment.getInstance().getActivity());
						// getType() is passed as the image URI. At index 0 the second picture
						// comes from the entry at min(5, size - 1), otherwise from the entry just
						// before the current one.
						if(fragment.currentIndex == 0){
							imageLoaderManager.getImageLoader().displayImage(fragment.contacts.get(fragment.currentIndex).getType(), fragment.fofImage, fragment.imageOptions);	
							imageLoaderManager.getImageLoader().displayImage(fragment.contacts.get(Math.min(5, fragment.contacts.size() - 1)).getType(), fragment.fofImageSecond, fragment.imageOptions);	
						}
						else{
							imageLoaderManager.getImageLoader().displayImage(fragment.contacts.get(fragment.currentIndex).getType(), fragment.fofImage, fragment.imageOptions);	
							imageLoaderManager.getImageLoader().displayImage(fragment.contacts.get(fragment.currentIndex - 1).getType(), fragment.fofImageSecond, fragment.imageOptions);	
						}
						
						// The current picture fades in and the second fades out over 1000 ms;
						// setFillAfter keeps the final alpha once each animation ends.
						Animation animation1 = new AlphaAnimation(1.0f, 0.0f);    
						animation1.setFillAfter(true);
						animation1.setDuration(1000);
						Animation animation2 = new AlphaAnimation(0.0f, 1.0f);    
						animation2.setFillAfter(true);
						animation2.setDuration(1000);
						fragment.fofImage.startAnimation(animation2);
						fragment.fofImageSecond.startAnimation(animation1);


						
					}catch(Exception e){
						e.printStackTrace();
					}
					Animation animation = AnimationUtils.loadAnimation(LeftMenuFragment.getInstance().getActivity(), R.anim.menu_slide_in_left);
					fragment.fofNameView.startAnimation(animation);
					fragment.fofNameView.setText(fragment.contacts.get(fragment.currentIndex).getName());

					// Both counters advance after display, so the next tick starts from the
					// following entry.
					fragment.currentIndex ++;
					fragment.cycleCount ++;
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
