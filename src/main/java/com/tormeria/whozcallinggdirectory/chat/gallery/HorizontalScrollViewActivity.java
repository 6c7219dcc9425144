/*
 * Previews the image paths passed in through the intent: a full-size pager sits on top and a
 * centre-locked thumbnail strip runs below it. The strip holds one extra sentinel entry at the
 * end, so the pager has one fewer page than the strip has items. Swiping the pager moves the
 * strip's selection through PageChangeListener, and tapping a thumbnail moves the pager through
 * onItemSelected. The send action returns the list under "images_selected"; cancel and home return
 * RESULT_CANCELED.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.gallery.utils.CenterLockHorizontalScrollview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public  class HorizontalScrollViewActivity extends SherlockActivity implements OnItemSelectedListener{
	
	CenterLockHorizontalScrollview scrollView;
	ViewPager viewPager;
	/**
	 * Starting index for both the pager and the strip; nothing in this activity changes it later.
	 */
	int selectedIndex = 0;
	ImageListAdapter adapter;
	ArrayList<String> thumbItems;
	String[] imagePaths;
	ArrayList<String> imagesArray;
	/**
	 * Click handler that ignores clicks; nothing in the shown code attaches it to a view.
	 */
	View.OnClickListener clickListener = new NoOpClickListener(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horizontal_scroll_view);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		    
	    imagesArray = new ArrayList<String>();
	    // Replaces the list made on the line above; the launching intent must carry an
	    // "imagesArray" ArrayList, or the size() call on the next line fails.
	    imagesArray = (ArrayList<String>) getIntent().getSerializableExtra("imagesArray");
	    imagePaths = new String[imagesArray.size()];
	    imagesArray.toArray(imagePaths);
		thumbItems = new ArrayList<String>(imagesArray);
		// The "0000" sentinel is added only to the strip's copy; ImageListAdapter draws it as the
		// add-more tile when it is in the last position.
		thumbItems.add("0000");
		
		scrollView = (CenterLockHorizontalScrollview) findViewById(R.id.scrollView);
		adapter = new ImageListAdapter(HorizontalScrollViewActivity.this, thumbItems,this);
		
		scrollView.setAdapter(adapter);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		
		// The pager gets the array without the sentinel, so page n matches thumbnail n for every
		// real image.
		final ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this,imagePaths);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(selectedIndex);
		scrollView.selectItem(selectedIndex);

		
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	
		Context context = getApplicationContext();
		// Sets up the shared ImageLoader singleton with the same settings ImageListAdapter's
		// constructor uses, before any pager page loads an image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_cancel_send, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handledEvent = true;
		switch (item.getItemId()) {

		case R.id.id_send:
			Intent intent = new Intent();
			// Sends back the full list received in the intent; ImagePickerActivity forwards
			// "images_selected" from a request-code-1 result as its own result.
			intent.putExtra("images_selected", imagesArray);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case android.R.id.home:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.id_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			handledEvent = false;
		}
		return handledEvent;
	}



	@Override
	public final void onItemSelected(final int position) {
		// the last thumbnail is the "add more images" entry
		if (position == thumbItems.size() - 1) {

			// No result is set here, so the caller gets Activity's default RESULT_CANCELED.
			finish();

		} else {

			viewPager.setCurrentItem(position);
			scrollView.selectItem(position);

		}

	}

}
