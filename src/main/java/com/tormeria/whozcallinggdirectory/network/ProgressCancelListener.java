/*
 * Routes the cancel of whichever dialog it is set on to the owning RegistrationTask's onCancelled
 * method.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener
{
    final RegistrationTask owner;

    ProgressCancelListener( RegistrationTask task )
    {
        this.owner = task;
    }

    public final void onCancel( DialogInterface dialog )
    {
        this.owner.onCancelled();
    }
}
