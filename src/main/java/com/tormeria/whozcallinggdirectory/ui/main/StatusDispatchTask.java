/*
 * Shows a cancellable progress dialog, waits about one second on a background thread, then
 * dismisses the dialog and opens a screen on the activity chosen by the status string. "0" opens
 * notifications, "1" the report and any other value history.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Dialog;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.R;

/**
 Task for adding a pause effect for displaying history/notification.
 Shows a progress bar(animation) for a specific duration. Transitional for a smooth transition.
 */
public final class StatusDispatchTask extends AsyncTask<Void, Void, Void>
{
    Dialog progressDialog;
    String status;
    final MainActivity activity;

    protected Void doInBackground(Void[] params)
    {
        return pauseBriefly();
    }

    protected void onPostExecute(Void result)
    {
        progressDialog.dismiss();
        // status must not be null, since equals is called on it.
        if (status.equals("0")) {
        	activity.showNotifications();
        } else if (status.equals("1")) {
        	activity.showReport();
        } else {
        	activity.showHistory();
        }

        super.onPostExecute(result);
    }

    public StatusDispatchTask(MainActivity activity, String status)
    {
    	this.activity = activity;
        this.status = status;
    }

    protected void onPreExecute()
    {
        progressDialog = new Dialog(activity.activity, R.style.NewDialog);
        progressDialog.setCancelable(true);
        // Cancelling the dialog with Back calls this task's onCancelled through
        // StatusTaskCancelListener.
        progressDialog.setOnCancelListener(new StatusTaskCancelListener(this));
        progressDialog.setContentView(R.layout.progressbar_view);
        progressDialog.show();
        super.onPreExecute();
    }

    // Makes onCancelled() reachable from the cancel listener in this package
    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    /**
     * Static because it uses no task state; it returns null to fit the Void result.
     */
    private static Void pauseBriefly()
    {
        try
        {
            // If interrupted, the sleep ends early and only the stack trace is printed.
            Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
