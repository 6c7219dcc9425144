package com.tormeria.whozcallinggdirectory.ui.reg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeria.whozcallinggdirectory.network.ProfileImageLoader;

import java.io.File;

/**
 * The photo is written to the profile picture file (ProfileImageLoader.getProfilePicPath), which the
 * wait screen's upload reads.
 * imageUri is set before launch, for the result with request code 101.
 */
final class RegCameraClickListener implements OnClickListener 
{
	final REGProfileActivity activity;

	RegCameraClickListener(REGProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(ProfileImageLoader.getProfilePicPath());
		activity.imageUri = Uri.fromFile(file);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
		try 
		{
			captureIntent.putExtra("return-data", true);
			captureIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			activity.startActivityForResult(captureIntent, 101);
			// Inside the try, so the chooser stays open when no camera app exists.
			activity.photoChooserDialog.dismiss();
		} 
		catch (ActivityNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
}
