/*
 * Opens the tapped location in an app that handles geo: URIs, built from the first two "%%" parts
 * of the message body.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

final class LocationClickListener implements View.OnClickListener {
    final LeftLocationRow row;

    LocationClickListener(LeftLocationRow leftLocationRow) {
        this.row = leftLocationRow;
    }

    @Override
    public final void onClick(View arg0) {
        // parts[1] goes into the first slot of both "geo:" and "q="; for example, parts "8.5" and
        // "47.3" give "geo:47.3,8.5?q=47.3,8.5?z=15".
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(("geo:" + this.row.parts[1] + "," + this.row.parts[0] + "?q=" + this.row.parts[1] + "," + this.row.parts[0] + "?z=15").trim()));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because the activity is started
        // from the application context rather than from an Activity.
        ApplicationContext.getContext().startActivity(intent.setFlags(268435456));
    }
}
