/*
 * Looks up a contact row's picture and name views once and holds them through weak references, so
 * each get() may return null once a view has been collected.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

/**
 * ViewHolder pattern.
 */
final class ContactViewHolder
{

	WeakReference<ImageView> contactPic;
	WeakReference<TextView> contactName;

	
	public ContactViewHolder(View view)
	{
		contactPic = new WeakReference<ImageView>((ImageView) view.findViewById(R.id.ContactPic));
		contactName = new WeakReference<TextView>((TextView) view.findViewById(R.id.ContactUsername));
		

	}
}
