package com.tormeria.whozcallinggdirectory.network;

import android.view.View;

/**
 * Dismisses BadWordReportTask's errorDialog. It is attached only after that dialog has been built.
 */
final class DismissDialogClickListener implements View.OnClickListener
{
    final BadWordReportTask owner;

    DismissDialogClickListener( BadWordReportTask task )
    {
        this.owner = task;
    }

    public final void onClick( View view )
    {
        this.owner.errorDialog.dismiss();
    }
}
