/*
 * Click handler that passes any click on its view to the search error activity's back handling,
 * just as a back press would.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.view.View;

final class SearchErrorBackListener implements android.view.View.OnClickListener {
    final SearchErrorActivity activity;

    SearchErrorBackListener(SearchErrorActivity searchErrorActivity) {
        activity = searchErrorActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
