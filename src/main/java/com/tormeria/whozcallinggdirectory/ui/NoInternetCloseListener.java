/*
 * Click handler that closes NoInternetActivity by finishing it and takes no other action on the
 * click.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.view.View;

final class NoInternetCloseListener implements android.view.View.OnClickListener
{

    final NoInternetActivity activity;

    public final void onClick(View view)
    {
        activity.finish();
    }

    NoInternetCloseListener(NoInternetActivity nointernetactivity)
    {
        super();
        activity = nointernetactivity;
    }
}
