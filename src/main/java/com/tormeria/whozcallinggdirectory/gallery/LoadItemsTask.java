/*
 * Runs the gallery's media query off the UI thread and then hands the result to the pager.
 * doInBackground reads each non-text chat row for activity.contactId, keeps only rows whose file
 * transfer finished, and records where the opened message sits. onPostExecute then runs on the UI
 * thread, merges those rows into activity.gridItems, rebinds the adapter and jumps to that index.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;

/**
 * Loads completed file messages for the activity's remoteJid in the background, then adds them
 * to activity.gridItems and gives them to the adapter on the UI thread.
 */
final class LoadItemsTask extends AsyncTask
{
	/**
	 * Per-row scratch fields, overwritten on each cursor step.
	 */
	String filePath, messageId, chatType, contactName, remoteJid, fileStatus;
	long dateTime;
	int completedCount, selectedIndex;
	
	final GalleryPagerActivity activity;
	final List<GridItem> loadedItems= new ArrayList<GridItem>();
	
	LoadItemsTask(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		completedCount= 0;
		DatabaseHelper mDatabase= activity.dataManager;
		Cursor cursor= mDatabase.getChatsExcludingText(activity.contactId);
		
		try
		{
		while(cursor.moveToNext())
		{
			filePath= cursor.getString(cursor.getColumnIndex("file_path"));
			messageId= cursor.getString(cursor.getColumnIndex("message_id"));
			dateTime= Long.valueOf(cursor.getString(cursor.getColumnIndex("date_time")));
			chatType= cursor.getString(cursor.getColumnIndex("chat_type"));
			contactName= cursor.getString(cursor.getColumnIndex("name"));
			remoteJid= cursor.getString(cursor.getColumnIndex("remote_jid"));
			fileStatus= cursor.getString(cursor.getColumnIndex("file_status"));
			
			// file_status holds the enum ordinal as text, so it is compared as a string.
			// selectedIndex counts only kept rows: rows that are completed, pending, then
			// completed and opened give 1.
			if(fileStatus.equals(ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()+""))
			{
				// If no row matches, selectedIndex stays 0; if several rows match, the last one
				// wins.
				if(messageId.trim().equals(activity.itemId))
					selectedIndex= completedCount;

				completedCount++;
				loadedItems.add(new GridItem(filePath, messageId, chatType, dateTime, contactName, remoteJid, ""));
			}
		}
		}
		finally
		{
			cursor.close();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		activity.gridItems.addAll(loadedItems);
		// Drops the list's first element after the append. selectedIndex was counted from the
		// first loaded item, so the two indexes line up only when exactly one entry preceded the
		// loaded ones.
		activity.gridItems.remove(0);
		
		activity.pagerAdapter.setItems(activity.gridItems);
		activity.pagerAdapter.setCount(activity.gridItems.size());
		activity.pagerAdapter.notifyDataSetChanged();

		// The adapter is set before setCurrentItem, because ViewPager ignores setCurrentItem while
		// it has no adapter.
		activity.viewPager.setAdapter(activity.pagerAdapter);
		activity.viewPager.setCurrentItem(selectedIndex);
		// The label is 1-based: selectedIndex 2 among 10 items shows 3/10.
		activity.positionLabel.setText((selectedIndex+1)+"/"+activity.gridItems.size());
		
		super.onPostExecute(result);
	}
}
