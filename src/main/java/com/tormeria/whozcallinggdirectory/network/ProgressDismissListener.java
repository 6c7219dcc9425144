/*
 * Dismisses the owning RegistrationTask's error dialog when a view this listener is attached to is
 * clicked.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final class ProgressDismissListener implements View.OnClickListener
{
    final RegistrationTask owner;

    ProgressDismissListener( RegistrationTask task )
    {
        this.owner = task;
    }

    public final void onClick( View view )
    {
        this.owner.errorDialog.dismiss();
    }
}
