/*
 * Saves the picker's selection in three stages. onPreExecute shows a non-cancelable progress
 * dialog. doInBackground appends every selected item from the activity's selectionManager to
 * activity.mediaList and collects its path. onPostExecute dismisses the dialog, then either sets a
 * cancelled result when nothing was saved or opens HorizontalScrollViewActivity with the collected
 * paths.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.gallery.utils.MediaItem;

import java.util.ArrayList;

public final class SaveSelectedImagesTask extends AsyncTask {
int savedCount = 0;
final ImagePickerActivity activity;
ProgressDialog progressDialog;
protected SaveSelectedImagesTask(ImagePickerActivity activity)
	{
	super();
	 this.activity = activity;  
	}
    ArrayList<String> savedPaths;
	@Override
	protected Object doInBackground(Object... arg0)
		{
		savedCount = 0;
		savedPaths = new ArrayList<String>();
		// Keys can include positions set back to false, which is why each one is checked with
		// isSelected.
		for(Integer i : activity.selectionManager.getSelectedKeys())
			if(activity.selectionManager.isSelected(i))
				{
				
				MediaItem item = activity.selectionManager.getMediaItem(i);
				activity.mediaList.add(item);
				
				savedPaths.add(item.getPath());
				savedCount++;
				}			
		return null;
		}

	@Override
	protected void onPostExecute(Object result)
		{
		progressDialog.dismiss();
		// With zero saved items only the cancelled result is set and no new screen opens.
		if(savedCount == 0)		
			activity.setResult(Activity.RESULT_CANCELED);
			else
			{
			// show a horizontal scroll view for selected images
			Intent in = new Intent(activity.getApplicationContext(), HorizontalScrollViewActivity.class);
			in.putExtra("imagesArray", savedPaths);
			// The paths go as the "imagesArray" extra, and the screen is started with request code
			// 1.
			activity.startActivityForResult(in, 1);
			}

		}

	@Override
	protected void onPreExecute()
		{
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage(activity.getString(R.string.saving));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		}
		
}
