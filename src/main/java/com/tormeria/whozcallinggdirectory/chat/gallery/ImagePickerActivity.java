/*
 * Shows the device's images in a grid and lets the user select images with taps, long presses and
 * an action mode. onCreate sets up thumbnail sizes, an image fetcher with a memory cache, and
 * click listeners, then starts LoadImagesTask. That task fills mediaItems, creates
 * selectionManager and attaches the grid adapter. Click listeners and the action-mode callback
 * read and change the shared fields actionMode, actionModeInactive and selectionManager. A result
 * for request code 1 is forwarded back to this activity's caller.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.gallery.utils.FileImageLoader;
import com.tormeria.whozcallinggdirectory.gallery.utils.ImageCache;
import com.tormeria.whozcallinggdirectory.gallery.utils.ImageCacheParams;
import com.tormeria.whozcallinggdirectory.gallery.utils.ImageResizer;
import com.tormeria.whozcallinggdirectory.gallery.utils.MediaItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "UseSparseArrays" })
@TargetApi(11)
public class ImagePickerActivity extends SherlockFragmentActivity {

	public Context context;



	// Pixel sizes read in onCreate; GridLayoutListener uses them to work out the column count.
	int thumbnailSize, thumbnailSpacing; 
	ImageResizer imageFetcher;
	
	private AbsListView gridView;
	
  
	private BaseAdapter adapter;

	private List<MediaItem> mediaItems;
	// Kept in step with actionMode by the action-mode callback and the click listener.
	boolean actionModeInactive = true;
	// Made lazily by showToast and reused for later messages.
	Toast toast;

	ActionMode actionMode;
	// Null until LoadImagesTask.onPostExecute creates it.
	GalleryGridAdapter selectionManager;
	ArrayList<MediaItem> mediaList;

	/**
	 * The grid view.
	 */
	public final AbsListView getGridView() {
		return gridView;
	}

	public final void setAdapter(final BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public final BaseAdapter getAdapter() {
		return adapter;
	}

	public final void setMediaItems(final List<MediaItem> mediaItems) {
		this.mediaItems = mediaItems;
	}

	public final List<MediaItem> getMediaItems() {
		return mediaItems;
	}

	// Created at field initialization, so they exist before onCreate attaches them to the grid.
	private AdapterView.OnItemClickListener itemClickListener = new SelectionClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new SelectionLongClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_picker);
		context  = this;
		mediaList = new ArrayList<MediaItem>();
		
		Resources resources = getResources();
		thumbnailSize = resources.getDimensionPixelSize(R.dimen.image_thumbnail_size);
		thumbnailSpacing = resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ImageCacheParams cacheParams = new ImageCacheParams("thumbs");
		
		//use 1/3 of the available memory for this memory cache.
		final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Megabytes times memory class over three, e.g. memClass 64 gives 1024*1024*64/3 =
		// 22369621 bytes.
		cacheParams.memoryCacheSize = 1024 * 1024 * memClass / 3;
				
		// The fetcher gets its placeholder and cache before the grid exists, so the first
		// thumbnail requests already use both.
		imageFetcher = new FileImageLoader(context, thumbnailSize);
		imageFetcher.loadPlaceholder();
		imageFetcher.setCache(ImageCache.getInstance(this, cacheParams));
		imageFetcher.disableFadeIn();
		
		this.gridView = (GridView) this.findViewById(R.id.gridView);
	    this.gridView.setOnItemClickListener(this.itemClickListener);
	    this.gridView.setOnItemLongClickListener(this.itemLongClickListener);

	  
		// Loads the media list off the UI thread; selectionManager and the grid adapter exist only
		// once it finishes.
		new LoadImagesTask(this).execute();
		
	    
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		boolean handledEvent = false;
	    final  int itemId = item.getItemId();
	    switch (itemId) {
	    case android.R.id.home:
			setResult(RESULT_CANCELED);
			finish();
			handledEvent = true;
			break;
	    
	    default:
	    	break;
	    }
	    return handledEvent;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused screens tell the fetcher to cut work short; onResume switches this back off.
		imageFetcher.setExitTasksEarly(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onActivityResult(int requestCode, int
	resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {

	case 1:
		// A cancelled result does nothing, so the picker stays open.
		if(resultCode == RESULT_CANCELED){
			
			
		}else if(resultCode == RESULT_OK){
			
			Intent i =new Intent();
			// Reads the "images_selected" list that HorizontalScrollViewActivity returns on send
			// and passes it on unchanged.
			ArrayList<String> images = (ArrayList<String>)data.getSerializableExtra("images_selected");
			i.putExtra("images_selected",images);
			setResult(RESULT_OK, i);
			finish();
		}
		break;

	}
	}
	
	
	// The first call finds toast null, and the call on it throws; the catch then creates the
	// toast. Later calls reuse that toast and change only its text.
	public final void showToast(final String text) {
		try {
			toast.getView().isShown();
			toast.setText(text);
		} catch (Exception e) {
			toast = Toast.makeText(context, text,
					Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
