/*
 * Click handler that opens ReportActivity for the profile shown on the number result screen. It
 * passes the profile's image and thumbnail URLs, number, name and chat status in a DATA bundle
 * under the keys IMAGEURL, THUMBURL, MO, NAME and ISCHAT.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ReportClickListener implements View.OnClickListener {
    final ResByNumberActivity activity;

    ReportClickListener(ResByNumberActivity resByNumberActivity) {
        activity = resByNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGEURL", activity.imageUrl);
        bundle.putString("THUMBURL", activity.thumbUrl);
        bundle.putString("MO", activity.number);
        bundle.putString("NAME", activity.name);
        bundle.putString("ISCHAT", activity.chatStatus);
        Intent intent = new Intent(activity.getBaseContext(), ReportActivity.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because the start goes
        // through the base context rather than the activity.
        intent.setFlags(0x10000000);
        intent.putExtra("DATA", bundle);
        activity.getBaseContext().startActivity(intent);
    }
}
