/*
 * Shows a contact's gallery items full screen in a swipeable pager. onCreate builds a one-item
 * list from the extras describing the tapped item. It then wires the pager, its adapter, the
 * position label and the grid, next and previous buttons to listener objects that each receive
 * this activity, and starts LoadItemsTask in the background. While the activity is in the
 * foreground, a broadcast receiver listens for the ACTION_ENABLE_VIEW_PAGER action; it is
 * registered in onResume and removed in onPause.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GalleryPagerActivity extends SherlockFragmentActivity {
	
	private int position; 
	private String contactName, path, date, type;
	private Bundle extras;
	ArrayList<GridItem> gridItems;

	JazzyViewPager viewPager;
	GalleryPagerAdapter pagerAdapter;
	DatabaseHelper dataManager;
	
	private RelativeLayout controlsLayout;
	private ImageView gridButton, nextButton, previousButton;
	TextView positionLabel;
	String itemId, contactId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws; the overlay
		// feature lets the action bar float over the pager content.
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_gallery_pager);
		
		dataManager = DatabaseHelper.getInstance();
		gridItems = new ArrayList<GridItem>();
		
		extras = getIntent().getExtras();
		if (extras != null) {
			position = extras.getInt("POSITION");
			contactName = extras.getString("CONTACTNAME");
			path = extras.getString("PATH");
			itemId = extras.getString("ID");
			type = extras.getString("TYPE");
			date = extras.getString("DATE");
			contactId = extras.getString("CONTACTID");
		}
		
		// The list starts with only the tapped item, rebuilt from the extras. DATE must hold a
		// decimal long such as "42", because Long.valueOf throws NumberFormatException on a
		// missing or non-numeric value.
		gridItems.add(new GridItem(path, itemId, type, Long.valueOf(date), contactName, "", ""));
		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(contactName);

		gridButton = (ImageView) findViewById(R.id.grid_button);
		positionLabel = (TextView) findViewById(R.id.position);
		nextButton = (ImageView) findViewById(R.id.next);
		previousButton = (ImageView) findViewById(R.id.previous);
		controlsLayout = (RelativeLayout) findViewById(R.id.fullscreen_content_controls);
		
		viewPager = (JazzyViewPager) findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(30);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
		viewPager.setupPager();
		
		pagerAdapter = new GalleryPagerAdapter(this, viewPager, getSupportActionBar(), controlsLayout);
		pagerAdapter.setItems(gridItems);
		pagerAdapter.setCount(gridItems.size());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		
		// The label is one-based: position 0 shows "1/n", where n is the list size at this moment,
		// which is 1.
		positionLabel.setText(String.valueOf(position + 1) + "/" + gridItems.size());
		
		viewPager.setOnPageChangeListener(new PagePageChangeListener(this));
		
		gridButton.setOnClickListener(new OpenGridClickListener(this));
		nextButton.setOnClickListener(new NextPageClickListener(this));
		previousButton.setOnClickListener(new PreviousPageClickListener(this));
		
		
		int apiLevel = android.os.Build.VERSION.SDK_INT;
		
		LoadItemsTask loadItemsTask = new LoadItemsTask(this);
		// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor, so
		// the thread pool is requested to avoid queuing behind other tasks. Older versions already
		// run execute() in parallel.
		if (apiLevel >= Build.VERSION_CODES.HONEYCOMB)
			loadItemsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			loadItemsTask.execute();
	}
	
	@Override
	public void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_ENABLE_VIEW_PAGER");
		// Each registration here is matched by the unregister in onPause; unregistering a receiver
		// that is not registered throws IllegalArgumentException, so the two calls must stay
		// paired.
		registerReceiver(receiver, filter);
		super.onResume();
	}
	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// The Up arrow behaves like Back and returns to the previous screen rather than
	    	// starting a new one.
	    	onBackPressed();
	      break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The field initializer runs when the activity object is constructed, before onCreate and
	 * onResume, so the receiver is already non-null when it is first registered.
	 */
	private BroadcastReceiver receiver = new PagingToggleReceiver(this);

}
