/*
 * Handles the Done action on REGProfileActivity's name field: hides the soft keyboard, then stores
 * non-blank text as displayName or shows the EnterNAME toast.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class RegNameEditorActionListener implements OnEditorActionListener 
{
	final REGProfileActivity activity;

	RegNameEditorActionListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) 
	{
		boolean handled = false;
		  if (actionId == EditorInfo.IME_ACTION_DONE) 
		  {
			  InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(activity.nameField.getWindowToken(), 0);
			  
			  // Blankness is tested on trimmed text, but the untrimmed text is stored, so " Ann "
			  // keeps its spaces; blank input leaves displayName unchanged.
			  if(activity.nameField.getText().toString().trim().length() > 0)
			  {
				  activity.displayName = activity.nameField.getText().toString();
			  }
			  else
			  {
				  Toast.makeText(activity.activity, activity.getResources().getString(R.string.EnterNAME), Toast.LENGTH_SHORT).show();
			  }
			  handled = true;
		  }
		  // Only IME_ACTION_DONE is consumed; any other action returns false so default handling
		  // runs.
		  return handled;
	}
}
