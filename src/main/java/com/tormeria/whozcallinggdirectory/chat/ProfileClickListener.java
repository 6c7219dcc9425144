/*
 * Click listener that opens the contact profile screen for the current chat. It packs the
 * activity's contact name, id, app id, mo and location into a Bundle. The Bundle goes to
 * GetUserProfileActivity as the "DATA" extra.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.profile.GetUserProfileActivity;

final class ProfileClickListener implements View.OnClickListener
{
	final ChatActivity chatActivity;
	
	ProfileClickListener(ChatActivity chatActivity)
	{
		this.chatActivity = chatActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// The base context is used only to build the intent; the activity itself starts it, so no
		// new-task flag is needed.
		Intent intent = new Intent(chatActivity.getBaseContext(), GetUserProfileActivity.class);
		Bundle b = new Bundle();
		b.putString("BUNDLE_CONTACT_NAME", chatActivity.contactName);
		b.putString("BUNDLE_CONTACT_ID", chatActivity.contactId);
		b.putString("BUNDLE_CONTACT_APPID", chatActivity.contactAppId);
		b.putString("BUNDLE_CONTACT_MO", chatActivity.contactMo);
		b.putString("BUNDLE_CONTACT_LOCATION", chatActivity.contactLocation);
		intent.putExtra("DATA",b);
		chatActivity.startActivity(intent);
	}
}
