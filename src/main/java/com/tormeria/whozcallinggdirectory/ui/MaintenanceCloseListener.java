/*
 * Click handler that leaves the maintenance screen by finishing the Activity stored in its
 * activity field, without running another check or changing stored state.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.view.View;

final class MaintenanceCloseListener implements android.view.View.OnClickListener
{

    final ServerUnderMaintenanceActivity activity;

    public final void onClick(View view)
    {
        activity.activity.finish();
    }

    MaintenanceCloseListener(ServerUnderMaintenanceActivity serverundermaintenanceactivity)
    {
        super();
    	activity = serverundermaintenanceactivity;
    }
}
