/*
 * Broadcast receiver for SearchFragment. On "open_captcha" it defers opening the captcha screen
 * through OpenCaptchaRunnable, and on "SET_EMPTY" it clears the search box if that view exists.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class OpenCaptchaReceiver extends BroadcastReceiver {

	final SearchFragment fragment;

	OpenCaptchaReceiver(SearchFragment searchFragment) 
	{
		super();
		this.fragment=searchFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	    String action=intent.getAction();
	    if(action.equals("open_captcha"))
	    {	
	    	// The Handler is bound to the thread running onReceive, so the activity start runs
	    	// after onReceive returns rather than inside it.
	    	Handler postHandler=new Handler();
	    	postHandler.post(new OpenCaptchaRunnable(this,intent));
		}
	    
	    if(action.equals("SET_EMPTY"))
	    {
	    	if(fragment.searchText!=null)
	    	{
	    	fragment.searchText.setText("");
	    	}
	    }
	    
	}

}
