/*
 * Click handler that closes XmppDialogActivity by calling its finish method when the bound view is
 * tapped.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.view.View;

final class XmppDialogCloseListener implements android.view.View.OnClickListener
{

    final XmppDialogActivity activity;

    public final void onClick(View view)
    {
        activity.finish();
    }

    XmppDialogCloseListener(XmppDialogActivity xmppdialogactivity)
    {
        super();
        activity = xmppdialogactivity;
    }
}
