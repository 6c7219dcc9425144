package com.tormeria.whozcallinggdirectory.conversation;

import android.support.v4.view.bo;

/**
 * 
 * ViewPager page change listener 
 */
final class ForwardPageChangeListener  implements bo {
    final ForwardActivity activity;
	
    ForwardPageChangeListener(ForwardActivity forwardActivity) {
        this.activity = forwardActivity;
    }

    /**
     * Every callback is empty, so changing pages triggers nothing in ForwardActivity.
     */
    public final void a(int arg0, float arg1, int arg2) {

    }

    public final void b(int arg0) {

    }

    public final void a(int position) {
        
    }
}
