/*
 * Resets REGProfileActivity's profile picture: clears both the local image Uri and the remote
 * image URL text, shows the placeholder drawable, and switches from the picture layout to the
 * header layout.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.view.View;

import com.tormeria.whozcallinggdirectory.R;

final class RegImageResetRunnable implements Runnable 
{
	final RegImageResetReceiver receiver;

	RegImageResetRunnable(RegImageResetReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void run() 
	{
		// Any exception, such as a null view, is printed and the remaining steps are skipped.
		try 
		{
			receiver.activity.imageUri = null;
			receiver.activity.imageUrlText = null;
			receiver.activity.profileUserImage.setImageResource(R.drawable.no_profile_image);
			receiver.activity.headerLayout.setVisibility(View.VISIBLE);
			receiver.activity.pictureLayout.setVisibility(View.GONE);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
