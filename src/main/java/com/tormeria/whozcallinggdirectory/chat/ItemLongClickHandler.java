/*
 * Starts single selection on a long press of a chat row.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final ChatActivity activity;

    ItemLongClickHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int actualPosition = position;
        // The list position includes the header view, so one is subtracted when a header exists.
        // For example, a long press at position 5 below the load-more header selects row 4.
        if (this.activity.listView.getHeaderViewsCount() > 0)
            actualPosition = position - 1;
        // The value 1 is ListView's single choice mode.
        this.activity.listView.setChoiceMode(1);
        ChatActivity.selectItem(this.activity, actualPosition);
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
