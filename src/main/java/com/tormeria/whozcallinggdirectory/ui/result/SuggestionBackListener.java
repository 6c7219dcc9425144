/*
 * Click listener that makes a tap on its view act like the back button of the
 * NoResultFound_SuggestionActivity it holds.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class SuggestionBackListener implements View.OnClickListener
{
    final NoResultFound_SuggestionActivity activity;

    SuggestionBackListener(NoResultFound_SuggestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }

}
