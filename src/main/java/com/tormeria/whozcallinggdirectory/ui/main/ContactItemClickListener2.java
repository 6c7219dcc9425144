/*
 * Opens the chat screen for a tapped favorite. The clicked position indexes activity.favorites,
 * and that entry's fields are copied into a Bundle of extras for ChatActivity.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.chat.ChatActivity;

/**
 Handles user clicks on contacts (favorites) and starts a {@link ChatActivity} for displaying
 chat window for a specific contact with which user interacted.
 @see MainActivity
 */
final class ContactItemClickListener2 implements AdapterView.OnItemClickListener{
	final MainActivity activity;

	ContactItemClickListener2(MainActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			Bundle args = new Bundle();
			// The contact ID joins tag and category with "@", so tag "abc" and category "xyz" give
			// "abc@xyz".
			args.putString("BUNDLE_CONTACT_ID",
					activity.favorites.get(position).getTag() + "@" + activity.favorites.get(position).getCategory());
			args.putString("BUNDLE_CONTACT_NAME", activity.favorites.get(position).getName());
			// Keys and getters differ: thumb URL comes from getType, status from getCity, app ID
			// from getEmail, MO from getKey and location from getAddress.
			args.putString("BUNDLE_CONTACT_THUMB_URL", activity.favorites.get(position).getType());
			args.putString("BUNDLE_CONTACT_STATUS", activity.favorites.get(position).getCity());
			args.putString("BUNDLE_CONTACT_APPID", activity.favorites.get(position).getEmail());
			args.putString("BUNDLE_CONTACT_MO", activity.favorites.get(position).getKey());
			args.putString("BUNDLE_CONTACT_LOCATION", activity.favorites.get(position).getAddress());
			// Position must be a valid index into favorites, so the list must match the adapter.
			activity.startActivity(new Intent(activity, ChatActivity.class).putExtras(args));
	}

	
}
