/*
 * Finds the views of an outgoing location row once, at inflation, and keeps them as weak
 * references so later binds reuse them.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class LocationViewHolder
{
	final LocationRowItem row;
	
	/**
	 * Each view is held weakly, so get() returns null once the view has been garbage-collected.
	 */
	public WeakReference<TextView> time;
	public WeakReference<TextView> name;
	public WeakReference<TextView> address;
	public WeakReference<ImageView> status;
	/**
	 * The row's outer layout, whose width the row item sets from the display width on each bind.
	 */
	public WeakReference<RelativeLayout> rowLayout;
	
	public LocationViewHolder(final LocationRowItem locationRowItem, View v)
	{
		this.row = locationRowItem;
		time = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_location_time_1));
		name = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_location_name_1));
		address = new WeakReference<TextView>((TextView) v.findViewById(R.id.right_chat_location_address_1));
		status = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.right_location_status_1));
		rowLayout = new WeakReference<RelativeLayout>((RelativeLayout) v.findViewById(R.id.Right_Chat_Location_Row));
	}
}
