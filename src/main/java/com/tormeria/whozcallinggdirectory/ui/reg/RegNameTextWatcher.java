/*
 * Mirrors the name field into headerName and pictureName on every text change, reading nameField
 * instead of the CharSequence passed in; the before and after hooks do nothing.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.text.Editable;
import android.text.TextWatcher;

final class RegNameTextWatcher implements TextWatcher 
{
	final REGProfileActivity activity;

	RegNameTextWatcher(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void afterTextChanged(Editable s){}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) 
    {
    	activity.headerName.setText(activity.nameField.getText().toString());
    	activity.pictureName.setText(activity.nameField.getText().toString());
    }
}
