/*
 * Copies a Facebook user's profile into REGProfileActivity fields, then starts an
 * ImageDownloadTask for the user's picture and calls showCurrentName. Profile reading and the
 * download start sit in separate try blocks, so a failed read does not stop the picture step or
 * showCurrentName.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.os.AsyncTask;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.net.MalformedURLException;
import java.net.URL;

final class RegFacebookUserCallback implements Request.GraphUserCallback 
{
	final RegFacebookSessionCallback parent;

	RegFacebookUserCallback(RegFacebookSessionCallback parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) 
	{
		// Fields are filled in order; the first exception, such as a null user or location, stops
		// the rest and leaves later fields as they were.
		try
		{
			parent.activity.socialId = user.getId();
			parent.activity.displayName = user.getName();
			user.getLastName();
			parent.activity.birthdate = user.getBirthday();
			user.getLink();
			parent.activity.email = (String) response.getGraphObject().getProperty("email");
			Object genderValue = user.asMap().get("gender");
			String gender = genderValue == null ? "" : genderValue.toString();
			// "male" gives 1 and "female" gives 2; anything else, an absent value included, gives
			// 0.
			if(gender.equals("male"))
			{
				parent.activity.gender = 1;
			}
			else if(gender.equals("female"))
			{
				parent.activity.gender = 2;
			}
			else
			{
				parent.activity.gender = 0;
			}
			parent.activity.hometown = user.getProperty("locale").toString();
			parent.activity.country = user.getLocation().getCountry();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try 
		{
			final URL imageURL = new URL("http://graph.facebook.com/"+ parent.activity.socialId + "/picture?height=1000&type=normal&width=1000");
			// imageUrlText is recorded before the download task is started.
			parent.activity.imageUrlText = imageURL.toString();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
			{
				new ImageDownloadTask(parent.activity, parent.activity.socialId, imageURL).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new ImageDownloadTask(parent.activity, parent.activity.socialId, imageURL).execute();
			}
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}
		// Runs whatever happened above, so the activity shows whatever name it holds, even after a
		// failed read.
		parent.activity.showCurrentName();
	}
}
