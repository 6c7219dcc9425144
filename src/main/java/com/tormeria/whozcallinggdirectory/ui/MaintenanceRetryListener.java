/*
 * Click handler that reruns the maintenance check for the screen by starting a
 * MaintenanceCheckTask.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.view.View;

final class MaintenanceRetryListener implements android.view.View.OnClickListener
{

    final ServerUnderMaintenanceActivity activity;

    /**
     * A new task is built on each click because an AsyncTask instance can execute only once.
     */
    public final void onClick(View view)
    {
        (new MaintenanceCheckTask(activity)).execute(new Void[0]);
    }

    MaintenanceRetryListener(ServerUnderMaintenanceActivity serverundermaintenanceactivity)
    {
        super();
        activity = serverundermaintenanceactivity;
    }
}
