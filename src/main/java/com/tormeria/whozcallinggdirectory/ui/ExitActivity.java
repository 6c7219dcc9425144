/*
 * Finishes as soon as it is created, so launching it with task-clearing flags leaves no activity
 * behind.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class ExitActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
	
}
