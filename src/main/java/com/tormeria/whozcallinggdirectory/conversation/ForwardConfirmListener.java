/*
 * Confirm-button handler of the forward dialog: it opens ChatActivity for the chosen contact,
 * passing the contact's id, name, thumbnail URL, app id and mobile number as bundle strings, adds
 * what is being forwarded, and then finishes the forwarding activity.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tormeria.whozcallinggdirectory.chat.ChatActivity;

import java.util.ArrayList;

final class ForwardConfirmListener implements DialogInterface.OnClickListener {
    final ForwardActivity activity;
    private final Activity context;
    private final String contactId;
    private final String contactName;
    private final String thumbUrl;
    private final String appId;
    private final String mobileNumber;
    
    ForwardConfirmListener(ForwardActivity forwardActivity, Activity activity, String str, String str2, String str3, String str4, String str5) {
        this.activity = forwardActivity;
        this.context = activity;
        this.contactId = str;
        this.contactName = str2;
        this.thumbUrl = str3;
        this.appId = str4;
        this.mobileNumber = str5;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(this.context, ChatActivity.class);
        // The value is Intent.FLAG_ACTIVITY_CLEAR_TOP, so if a ChatActivity is already in the
        // task, the activities above it are closed.
        intent.addFlags(67108864);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CONTACT_ID", this.contactId);
        bundle.putString("BUNDLE_CONTACT_NAME", this.contactName);
        bundle.putString("BUNDLE_CONTACT_THUMB_URL", this.thumbUrl);
        bundle.putString("BUNDLE_CONTACT_APPID", this.appId);
        bundle.putString("BUNDLE_CONTACT_MO", this.mobileNumber);
        // For the marker type "123456789" the activity's forwardItems list goes as a parcelable
        // list; any other type is wrapped as a single FileProperties of filePath and mediaType and
        // sent under KEY_SHARE_ITEM.
        if (activity.mediaType.equals("123456789")) {
            bundle.putParcelableArrayList("BUNDLE_FORWARDS_ITEMS", activity.forwardItems);
        } else {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new ChatActivity.FileProperties(activity.filePath, activity.mediaType));
            bundle.putSerializable(ForwardActivity.KEY_SHARE_ITEM, arrayList);
        }
        intent.putExtras(bundle);
        // Starting the chat before finish() means that going back from the chat does not return to
        // the forward picker.
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
