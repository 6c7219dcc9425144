/*
 * Builds the picker's image list in the background from the MediaStore, newest first, or reuses a
 * list held by a RetainFragment. On the UI thread it then creates the activity's
 * GalleryGridAdapter, attaches it to the grid, hands the fetcher its data source and registers
 * GridLayoutListener for sizing. Paths in selectedPaths are marked selected by row index, and
 * those rows are selected again with a fresh action mode once loading finishes. If the query
 * fails, a "no image" text view becomes the grid's empty view.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.gallery.utils.MediaItem;
import com.tormeria.whozcallinggdirectory.gallery.utils.RetainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
final class LoadImagesTask extends AsyncTask<Object, Void, Void>{

final ImagePickerActivity activity;
/**
 * Set to true when at least one loaded path is in selectedPaths.
 */
boolean hasSelected = false;
/**
 * Row index of the next item, used as the key in selectedPositions.
 */
int imageCount = 0;
ArrayList<String> selectedPaths;
 /**
  * Keys are row indices of preselected items; the values are always true.
  */
 HashMap<Integer, Boolean> selectedPositions = new HashMap<Integer, Boolean>();
LoadImagesTask(ImagePickerActivity activity) {
	this.activity = activity;
}

@Override
protected void onPreExecute() {
	super.onPreExecute();
	// Starts empty on the UI thread before doInBackground reads it.
	selectedPaths = new ArrayList<String>();
	
}

@Override
protected Void doInBackground(Object... params) {
	return loadImages();
	
}

	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		// Runs on the UI thread, so views and adapters can be built safely; getMediaItems() holds
		// either the fresh list or the retained one.
		activity.selectionManager = new GalleryGridAdapter(activity,activity.context, activity.getMediaItems());
		activity.setAdapter(activity.selectionManager);
		
		GridView grid = (GridView) activity.getGridView();
		
			 activity.imageFetcher.setExitTasksEarly(false);
			// Registered before the adapter is set, so the column count can be computed on the
			// next layout pass.
			activity.getGridView().getViewTreeObserver()
			.addOnGlobalLayoutListener(new GridLayoutListener(this, grid));
			
			// The fetcher gets its data source before the grid is given an adapter that will ask
			// it for thumbnails.
			activity.imageFetcher.setDataSource(new MediaListAdapter(activity, activity.getMediaItems()));
			grid.setAdapter(activity.getAdapter());
			activity.selectionManager.notifyDataSetChanged();
			
			
			// Restores the selection only when no action mode is already running.
			if(hasSelected && activity.actionMode == null){
				
				
				for(int index : selectedPositions.keySet()){
					activity.selectionManager.setSelected(index, true);
				}
				
				activity.startActionMode(new SelectionActionModeCallback(activity));
			    // Depends on onCreateActionMode having already stored the mode in
			    // activity.actionMode.
			    activity.actionMode.invalidate();
			    
			    
			}
		
	}
	
private Void loadImages() {
	
	// A list from an earlier load is reused so the MediaStore is not queried again.
	final RetainFragment mRetainFragment 
	= RetainFragment.getInstance(activity.getSupportFragmentManager());
	
	List<MediaItem> images = mRetainFragment.getItems();

	if (images == null) {
		
		activity.setMediaItems(new ArrayList<MediaItem>());
		ContentResolver cr = activity.context.getContentResolver();
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.ORIENTATION };
		// DATE_ADDED DESC puts the newest images first; a null cursor throws on moveToNext and
		// ends up in the catch below.
		Cursor thumbCursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		try {
			

			while (thumbCursor.moveToNext()) {

				// The file path from DATA is used for both path arguments, with an empty string
				// between them.
				MediaItem item = new MediaItem(
						thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA)),

						"",
						thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA))
				);
				
				if(selectedPaths.contains(
						thumbCursor.getString(thumbCursor
							.getColumnIndex(MediaStore.Images.Media.DATA)))){
					
					hasSelected = true;
					item.select();
					// Same index the item gets in the media list, because imageCount rises once
					// per row.
					selectedPositions.put(imageCount, true);
				}
				int orientation;
				// A missing or unreadable orientation falls back to 0.
				try {
					orientation = thumbCursor.getInt(thumbCursor
							.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
				} catch (Exception e) {
					orientation = 0;
				}
				item.setOrientation(orientation);
				
				// Items are added one at a time from the worker thread to the list set above.
				activity.getMediaItems().add(item);
				
				
				imageCount ++;

			}
			
		} catch (Exception e) {

			// Any failure during the query adds a no_image text as the grid's empty view, on the
			// UI thread; setEmptyView controls its visibility from then on.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView text = new TextView(activity.context);
					text.setText(activity.context.getResources().getString(R.string.no_image));
					text.setGravity(Gravity.CENTER);
					text.setTextSize(16.0F);
					text.setTypeface(null, Typeface.BOLD);
					text.setVisibility(View.GONE);

					((ViewGroup) ((ViewGroup) ((View) activity.getGridView()).getParent())).addView(text);

					activity.getGridView().setEmptyView(text);
				}
			});

		}
		

		// Stored even after a failure, so a partly filled or empty list is reused on the next
		// load.
		mRetainFragment.setItems(activity.getMediaItems());

	} else {
		activity.setMediaItems(images);

	}
	
	
	return null;
	

}

}
