/*
 * Reloads the captcha screen's pending search from the intent's DATA bundle, clears the typed text
 * and toasts the wrongcaptcha message. When the bundle holds a b64 string, it decodes that into a
 * new image through CaptchaImageTask. The target is the captchaActivity of the
 * CaptchaRefreshReceiver that owns it.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tormeria.whozcallinggdirectory.R;

final class WrongCaptchaRunnable implements Runnable
{
	final CaptchaRefreshReceiver owner;
	 private final Intent intent;
	    WrongCaptchaRunnable(CaptchaRefreshReceiver captchaRefreshReceiver, Intent intent)
	    {
	        owner = captchaRefreshReceiver;
	        this.intent = intent;
	    }
	
	@Override
	public void run()
	{
		// The intent must carry a DATA bundle. Every search field below is overwritten from it, so
		// the next submit uses these values rather than the earlier ones.
		owner.captchaActivity.dataBundle = intent.getBundleExtra("DATA");
		owner.captchaActivity.b64  = owner.captchaActivity.dataBundle.getString("b64");
		owner.captchaActivity.countryCode = owner.captchaActivity.dataBundle.getString("country_code");
		owner.captchaActivity.searchValue = owner.captchaActivity.dataBundle.getString("search_value");
		owner.captchaActivity.searchCountry = owner.captchaActivity.dataBundle.getString("search_country");
		// getInt yields 0 when "more" is missing from the bundle.
		owner.captchaActivity.more = owner.captchaActivity.dataBundle.getInt("more");
		owner.captchaActivity.captchaText.setText("");
		Toast.makeText(owner.captchaActivity.activity, owner.captchaActivity.activity.getString(R.string.wrongcaptcha), Toast.LENGTH_SHORT).show();
		// With no b64 string the previous captcha image stays on screen.
		if(owner.captchaActivity.b64 != null)
		{
			if(android.os.Build.VERSION.SDK_INT >= 11)
			{
				new CaptchaImageTask(owner.captchaActivity, owner.captchaActivity.b64).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			else
			{
				new CaptchaImageTask(owner.captchaActivity, owner.captchaActivity.b64).execute(new Void[0]);
			}
		}
	}
}
