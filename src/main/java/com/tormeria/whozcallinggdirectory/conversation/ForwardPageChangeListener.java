/*
 * Page-change listener for the forward activity's ViewPager whose three callbacks have empty
 * bodies, so scrolling and selecting pages run no code here.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.support.v4.view.ViewPager;

/**
 * 
 * ViewPager page change listener 
 */
final class ForwardPageChangeListener  implements ViewPager.OnPageChangeListener {
    final ForwardActivity activity;
	
    ForwardPageChangeListener(ForwardActivity forwardActivity) {
        this.activity = forwardActivity;
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    public final void onPageScrollStateChanged(int arg0) {

    }

    public final void onPageSelected(int position) {
        
    }
}
