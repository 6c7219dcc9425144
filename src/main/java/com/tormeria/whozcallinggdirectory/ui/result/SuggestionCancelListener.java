/*
 * Click listener that cancels the activity's suggestDialog; it reads the field at click time, so
 * the dialog must exist before the first click.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class SuggestionCancelListener implements View.OnClickListener
{
    final NoResultFound_SuggestionActivity activity;

    SuggestionCancelListener(NoResultFound_SuggestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.suggestDialog.cancel();
    }

}
