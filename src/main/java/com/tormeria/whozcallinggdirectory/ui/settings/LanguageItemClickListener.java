/*
 * Handles a tap on a language row by storing that row's code as a string and relaunching
 * MainActivity.
 */
package com.tormeria.whozcallinggdirectory.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.model.EmojiEntry;
import com.tormeria.whozcallinggdirectory.ui.main.MainActivity;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener
{

LanguageItemClickListener(final LanguageActivity activity)
{
    this.activity = activity;
}

public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
{
    // position indexes the same list the adapter was built from, so the tapped row and the stored
    // code stay in step.
    String selectedLanguage = String.valueOf(((EmojiEntry)activity.languages.get(position)).getCode());
    AppUtilities.savePref(activity.activity, ""+selectedLanguage, "SELECTED_LANGUAGE");
	Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
	// NEW_TASK together with CLEAR_TASK finishes the activities already in the task before
	// MainActivity starts, so no earlier screen stays on the back stack.
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	activity.startActivity(intent);
}

final LanguageActivity activity;
}
