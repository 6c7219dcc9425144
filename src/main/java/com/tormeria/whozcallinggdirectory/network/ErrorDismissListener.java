/*
 * Dismisses the owning ReportTask's error dialog when the OK row it is attached to is tapped.
 */
package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

final class ErrorDismissListener implements View.OnClickListener
{
    final ReportTask owner;

    ErrorDismissListener( ReportTask task )
    {
        this.owner = task;
    }

    public final void onClick( View view )
    {
        this.owner.errorDialog.dismiss();
    }
}
