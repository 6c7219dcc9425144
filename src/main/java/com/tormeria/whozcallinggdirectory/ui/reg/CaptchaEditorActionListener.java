/*
 * Handles the keyboard action on the captcha field of CaptchaFirstCheckActivity. With a network
 * and non-blank text it starts a CheckFirstRegCaptchaTask, or restarts the check if one is already
 * running. Without a network it shows the no_internet toast.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.NetworkUtils;

final class CaptchaEditorActionListener implements OnEditorActionListener 
{
	final CaptchaFirstCheckActivity activity;

	CaptchaEditorActionListener(CaptchaFirstCheckActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) 
	{
			if(NetworkUtils.isNetworkAvailable(activity.activity))
			{
				if(!activity.captchaText.getText().toString().trim().equals(""))
				{
					// A running check is never doubled: it is cancelled and the field nulled, then
					// the activity's cancel hook and restart run in that order.
					if(activity.checkTask != null && activity.checkTask.getStatus() == AsyncTask.Status.RUNNING)
					{
						activity.checkTask.cancel(true);
						activity.checkTask = null;
						activity.onCaptchaCheckCancelled();
						activity.startCaptchaCheck();
					}
					else
					{
						activity.checkTask = new CheckFirstRegCaptchaTask(activity, activity.captchaText.getText().toString());
						// From Honeycomb on, THREAD_POOL_EXECUTOR is used because plain execute
						// there queues tasks one at a time.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
						{
							activity.checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else
						{
							activity.checkTask.execute();
						}
					}
				}
			}
			else
			{
				Toast.makeText(activity.activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			}
		// True is returned in every case, blank text included, so the action is always consumed.
		return true;
	}
}
