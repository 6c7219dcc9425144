package com.tormeria.whozcallinggdirectory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The gender spinner of the profile screen (profile_main.xml). Its adapter hides the last item,
 * a prompt the screen selects until the user picks a real one.
 */
public class NabzSpinner extends Spinner {

	public NabzSpinner(Context context) {
		super(context);
	}

	public NabzSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
