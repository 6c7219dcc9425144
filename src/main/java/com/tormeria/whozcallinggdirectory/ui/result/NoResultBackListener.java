/*
 * Click listener that makes a tap on its view act exactly like the back button of the
 * NoResultActivity it holds.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class NoResultBackListener implements View.OnClickListener
{
    final NoResultActivity activity;

    NoResultBackListener(NoResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }

}
