/*
 * Runs a one-minute countdown using counters stored on the activity. Other code that resets
 * dialogAttempts, such as SendSmsClickListener setting it to 0, therefore restarts the count.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

/**
 * Disables the SMS button on the UI thread, then counts dialogAttempts up once per sleep. When the
 * count passes 60 it aborts registration.
 */
final class CountdownThread extends Thread
{

    @Override
    public final void run()
    {
        try
        {
            // The button and error-text changes must run on the UI thread, so they are posted
            // there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.errorText.setVisibility(View.GONE);
                    activity.smsButton.setBackgroundResource(R.drawable.bg_rect_gray_selected);
                    activity.smsButton.setEnabled(false);
                }
            });
            // Ticks once per second for 60 seconds, showing the remaining time as mm:ss
            while (activity.dialogAttempts <= 60)
            {
                activity.progressBar.setProgress(activity.dialogAttempts);
                Thread.sleep(1000L);
                // countdownSeconds is computed before the increment. With dialogAttempts at 5 it
                // becomes 55 and the label reads 00:55; starting from 0, the first label is 01:00
                // and the last, at 60, is 00:00.
                activity.countdownSeconds = 60 - activity.dialogAttempts;
                activity.dialogAttempts = activity.dialogAttempts + 1;
                int minutes = activity.countdownSeconds / 60;
                int seconds = activity.countdownSeconds % 60;
                String secondsText = (new StringBuilder(String.valueOf(seconds))).toString();
                if (secondsText.length() == 1)
                    secondsText = (new StringBuilder("0")).append(secondsText).toString();
                String minutesText = (new StringBuilder(String.valueOf(minutes))).toString();
                if (minutesText.length() == 1)
                    minutesText = (new StringBuilder("0")).append(minutesText).toString();
                activity.showMessage((new StringBuilder(String.valueOf(minutesText))).append(":").append(secondsText).toString());
            }

            // This is reached only after the counter passes 60. An interrupt during sleep jumps to
            // the catch and ends the thread without aborting.
            activity.abortRegistration();
        }
        catch (InterruptedException interruptedexception) { }
    }

    CountdownThread(NabzSendingSmsActivity activity)
    {
        this.activity = activity;
    }

    final NabzSendingSmsActivity activity;
}
