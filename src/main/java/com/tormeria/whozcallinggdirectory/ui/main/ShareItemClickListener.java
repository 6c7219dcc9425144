/*
 * Carries out the chosen invite option for one phone number. An option whose name contains
 * "messaging", in any letter case, opens an SMS to that number filled in with the invite text and
 * share link. Any other option starts the stored intent at the same position in inviteIntents.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

final class ShareItemClickListener implements AdapterView.OnItemClickListener{
	
    final InviteContactsActivity activity;
    private final String phoneNumber;
	
	ShareItemClickListener(final InviteContactsActivity activity, final String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

	/**
	 * The lint warning for calling toLowerCase without a Locale is suppressed, so the match uses
	 * the device's default locale.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// inviteNames and inviteIntents are both read by the clicked position, so they must stay
		// in step with the rows of the list.
		if(activity.inviteNames.get(position).toLowerCase().contains("messaging")){
			// The smsto: scheme targets that number in a messaging app, and the sms_body extra
			// fills in the text.
			Uri smsUri = Uri.parse("smsto:" + phoneNumber);
			Intent sms = new Intent(android.content.Intent.ACTION_SENDTO, smsUri);
			sms.putExtra("sms_body", activity.getResources().getString(R.string.invite_text) + " " + AppUtilities.getPrefString(ApplicationContext.getContext(), "SHARELINK"));
	
			activity.startActivity(sms);
		}else{
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The intent started is the one prepared in inviteIntents for this position.
			sharingIntent = activity.inviteIntents.get(position);
			activity.startActivity(sharingIntent);
		}
	}
}
