/*
 * Caches the time, place name, address and outer layout views of one inflated left location row,
 * each behind a WeakReference, so LeftLocationRow can rebind a recycled view without looking them
 * up again.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

import java.lang.ref.WeakReference;

final class LeftLocationHolder {
    final LeftLocationRow row;

    public WeakReference<TextView> addressView;
    /**
     * The outer RelativeLayout of the row; LeftLocationRow resets its width on each bind.
     */
    public WeakReference<RelativeLayout> container;
    public WeakReference<TextView> nameView;

    public WeakReference<TextView> timeView;

    public LeftLocationHolder(LeftLocationRow this$0, View row) {
        this.row = this$0;
        this.timeView = new WeakReference<>((TextView) row.findViewById(R.id.left_chat_location_time));
        this.nameView = new WeakReference<>((TextView) row.findViewById(R.id.left_chat_location_name));
        this.addressView = new WeakReference<>((TextView) row.findViewById(R.id.left_chat_location_address));
        this.container = new WeakReference<>((RelativeLayout) row.findViewById(R.id.Left_Chat_Location_Row));
    }
}
