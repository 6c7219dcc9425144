/*
 * Opens the chat screen for the tapped share-contact row by copying that contact's fields from the
 * fragment's contacts list into the extras of a ChatActivity intent.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.chat.ChatActivity;

final class ChatOpenClickListener implements AdapterView.OnItemClickListener {
	final ConversationListFragment fragment;

	ChatOpenClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_CONTACT_ID", fragment.contacts.get(position).getTag() + "@" + fragment.contacts.get(position).getCategory());
		bundle.putString("BUNDLE_CONTACT_NAME", fragment.contacts.get(position).getName());
		bundle.putString("BUNDLE_CONTACT_THUMB_URL", fragment.contacts.get(position).getType());
		bundle.putString("BUNDLE_CONTACT_STATUS", fragment.contacts.get(position).getCity());
		bundle.putString("BUNDLE_CONTACT_APPID", fragment.contacts.get(position).getEmail());
		bundle.putString("BUNDLE_CONTACT_MO", fragment.contacts.get(position).getKey());
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class).putExtras(bundle);
		fragment.startActivity(intent);
	}
}
