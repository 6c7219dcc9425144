/*
 * Shows a list of gallery items as a grid and opens the full-screen pager at the tapped item. The
 * list arrives as the parcelable "LIST" extra and is displayed through GalleryAdapter. On a tap,
 * the tapped item's fields are copied into the extras that GalleryPagerActivity reads, with the
 * position used as the index into the same list.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tormeria.whozcallinggdirectory.R;

import java.util.ArrayList;

public class GridActivity extends SherlockActivity implements AdapterView.OnItemClickListener{
	private GridView gridView;
	private ArrayList<GridItem> items;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_grid);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		items = new ArrayList<GridItem>();
		
		Intent intent = getIntent();
		// A non-null intent is assumed to carry extras containing a "LIST" entry; if getExtras()
		// returned null, this line would throw. On success, the empty list built above is
		// replaced.
		if (intent != null)
			items = intent.getExtras().getParcelableArrayList("LIST");
		
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(new GalleryAdapter(this, items));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	      onBackPressed();

	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, GalleryPagerActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("LIST", items);
		bundle.putInt("POSITION", position);
		bundle.putString("CONTACTNAME", items.get(position).contactName);
		bundle.putString("CONTACTID", items.get(position).contactId);
		bundle.putString("PATH", items.get(position).filePath);
		bundle.putString("ID", items.get(position).itemId);
		bundle.putString("TYPE", items.get(position).chatType);
		// The long date is turned into a decimal string, so 42 becomes "42", which the pager
		// parses back with Long.valueOf.
		bundle.putString("DATE", items.get(position).date + "");
		intent.putExtras(bundle);
		
		startActivity(intent);
	}
}
