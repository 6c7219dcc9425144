/*
 * Screen for forwarding messages to a contact, with tabs of targets in a ViewPager fed by
 * ForwardPagerAdapter. onCreate sets up a custom action bar with a back button. When launched by
 * an ACTION_SEND share with a MIME type, it resolves the shared content to a file path through the
 * media provider and derives mediaType from the file extension. Forwarded messages come from the
 * KEY_FORWARDS_ITEMS extra, and showForwardConfirmDialog asks the user before
 * ForwardConfirmListener acts.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.MessageObject;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Vector;

public class ForwardActivity extends SherlockFragmentActivity {
	
	/**
	 *  Unique action and intent keys for forward. 
	 */
	public static String KEY_FORWARDS_ITEMS = "BUNDLE_FORWARDS_ITEMS";
	public static String KEY_SHARE_ITEM = "BUNDLE_SHARE_ITEM";
	public static String KEY_FORWARDS_NAME = "BUNDLE_FORWARDS_NAME";
	public static String KEY_FORWARDS_ID = "BUNDLE_FORWARDS_ID";
	
	ArrayList<MessageObject> forwardItems;
	private TextView titleView;
        private ImageButton backButton;
	Intent intent;
	String action;
	String mimeType;
	private ForwardPagerAdapter pagerAdapter;
	private ViewPager pager;
	/**
	 * Both fields keep these defaults unless a share resolves to a file path below.
	 */
	String mediaType ="123456789";
	String filePath ="";
	private TabPageIndicator tabIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forward);
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		View header = getLayoutInflater().inflate(R.layout.action_bar_with_back,null);
		
		titleView = (TextView)header.findViewById(R.id.actionBarTitle);
		backButton = (ImageButton) header.findViewById(R.id.backButton);
		titleView.setTypeface(FontLoader.getLightFont(ForwardActivity.this));
		titleView.setText(getResources().getString(R.string.forward));
		backButton.setOnClickListener(new BackButtonListener(this));
		
		getSupportActionBar().setCustomView(header);
		
		intent = getIntent();
	    action = intent.getAction();
	    mimeType = intent.getType();

		// Only a send with a MIME type goes through the file lookup; any other launch goes
		// straight to the pager setup.
		if (Intent.ACTION_SEND.equals(action) && mimeType != null) {
		    Uri contentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		    Cursor cursor;

		    if (contentUri != null) {
		        // Try and get the details
		            cursor = managedQuery(contentUri, new String[] {
		                    MediaStore.MediaColumns.DATA }, null, null, null);

		            // managedQuery can return null, in which case filePath and mediaType keep
		            // their defaults.
		            if (cursor != null) {
		            // Retrieve the column index for the data that you need
		            startManagingCursor(cursor);
		            // Throws IllegalArgumentException if the provider's result has no DATA column.
		            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		            // An empty cursor or a null path also leaves the defaults in place.
		            if (cursor.moveToFirst() && cursor.getString(column_index) != null) {
		            filePath = cursor.getString(column_index);
		            
		            // The last segment after the final "/" is the file name.
		            String[] pathSplitArray = filePath.split("/");
		            
		            String fileName=pathSplitArray[pathSplitArray.length-1];
		            String fileShortName="";
		            
		            Vector<String> items = new Vector();
		            String buffer;
		            // Splits the name at every dot; for "clip.final.MP4" the parts are clip, final
		            // and MP4, so the extension is MP4. A name with no dot yields itself, such as
		            // "photo", which then takes the MIME branch.
		            int loc = fileName.indexOf(".");
		            while(loc >= 0) {
		                 buffer = fileName.substring(0, loc);
		                 fileName = fileName.substring(loc + ".".length()); 
		                 items.addElement(buffer);
		                 loc = fileName.indexOf(".");
		            }
		            items.addElement(fileName);
		            String[] result = new String[items.size()];
		            // items always holds at least one part, so result is never empty and the index
		            // below is valid.
		            if(items.size() >0){
		                 for (int i = 0; i < items.size(); i++) {
		                        result[i] = items.elementAt(i);
		                 }
		            }
		            fileShortName=result[result.length-1];
		            // Case is ignored. An extension outside all three lists takes the kind the
		            // share's MIME type names, one of the three the intent filter takes.
		            if(fileShortName.equalsIgnoreCase("jpeg") || fileShortName.equalsIgnoreCase("jpg")  || fileShortName.equalsIgnoreCase("bmp") || fileShortName.equalsIgnoreCase("tiff") || fileShortName.equalsIgnoreCase("PNG") || fileShortName.equalsIgnoreCase("TGA")|| fileShortName.equalsIgnoreCase("GIF"))
		                this.mediaType="image";
		            else if(fileShortName.equalsIgnoreCase("mjpg") || fileShortName.equalsIgnoreCase("avi") || fileShortName.equalsIgnoreCase("mp4")|| fileShortName.equalsIgnoreCase("3gp") || fileShortName.equalsIgnoreCase("mkv") || fileShortName.equalsIgnoreCase("wmv")|| fileShortName.equalsIgnoreCase("flv")) 
		                this.mediaType="video";
		            else if(fileShortName.equalsIgnoreCase("mp3") || fileShortName.equalsIgnoreCase("wav") || fileShortName.equalsIgnoreCase("wma")|| fileShortName.equalsIgnoreCase("raw") || fileShortName.equalsIgnoreCase("midi") || fileShortName.equalsIgnoreCase("ogg")|| fileShortName.equalsIgnoreCase("aiff")) 
		                this.mediaType="audio";
		            else
		                this.mediaType=mimeType.substring(0, mimeType.indexOf("/"));
		            }
		            }
		    }
		}
		
		
		pager = (ViewPager) findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
	
		// Extras must be present here; when the key is absent, forwardItems is null.
		forwardItems = getIntent().getExtras().getParcelableArrayList(KEY_FORWARDS_ITEMS);
		
		pagerAdapter = new ForwardPagerAdapter(getSupportFragmentManager(), ForwardActivity.this);
		pager.setAdapter(pagerAdapter);
		pager.setAnimationCacheEnabled(true);

		tabIndicator.setHorizontalScrollBarEnabled(false);
		// The indicator opens on the tab that ForwardPagerAdapter.getDefaultPosition names.
		tabIndicator.setViewPager(pager, ForwardPagerAdapter.getDefaultPosition());
		tabIndicator.setOnPageChangeListener(new ForwardPageChangeListener(this));
		
		
		
	
	}
	
	/**
	 * The dialog is built on the given context, while this activity is handed to both button
	 * listeners.
	 */
	public final void showForwardConfirmDialog(Activity context,String message, final String id, final String name,
			final String image, final String city, final String country) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		// The title is set only when the trimmed message has more than one character; " A " trims
		// to "A", length 1, so no title.
		if (message.trim().length() > 1)
			alertDialog.setTitle(message); // title

		// The question wraps the contact's name between two string resources. Yes passes id, name,
		// image, city and country to ForwardConfirmListener, and cancel goes to
		// DialogCancelListener.
		alertDialog.setMessage(context.getResources().getString(R.string.forward_question)+name+context.getResources().getString(R.string.forward_end_question)).setCancelable(true)
		       .setPositiveButton(context.getResources().getString(R.string.Yes), new ForwardConfirmListener(this,context,id,name,image,city,country))
		       .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogCancelListener(this));
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
   
    

}
