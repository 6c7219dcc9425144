/*
 * Horizontal scroller that fills its single child ViewGroup with views from an ImageListAdapter
 * and highlights one of them. It smoothly scrolls so the selected view sits at the screen's
 * horizontal center. selectItem reads children of that child, so setAdapter must have filled it
 * first, and the context must be an Activity.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tormeria.whozcallinggdirectory.chat.gallery.ImageListAdapter;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    Context context;

    /**
     * Index of the highlighted child; it starts at 0, so the first selectItem call clears child 0.
     */
    int selectedIndex = 0;

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setSmoothScrollingEnabled(true);
    }

    public final void setAdapter(ImageListAdapter adapter) {
        try {
            if (this.getChildCount() == 0) {
                // With no child there is nowhere to add views: the exception is caught below, its
                // stack trace printed, and nothing changes.
                throw new ZeroChildException(
                        "CenterLockHorizontalScrollView must have one child");
            }
            // A null adapter returns here, leaving the child's current views in place.
            if (this.getChildCount() == 0 || adapter == null)
                return;

            ViewGroup parent = (ViewGroup) this.getChildAt(0);
            parent.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passes null as convertView, so no view is offered for reuse.
                parent.addView(adapter.getView(i, null, parent));
            }

        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    public final void selectItem(int selectedIndex) {
        ViewGroup parent = (ViewGroup) this.getChildAt(0);

        // The previous selection loses its highlight and is reset to wrap content with 5 px
        // margins on each side.
        View previousSelectedView = parent.getChildAt(this.selectedIndex);
        previousSelectedView.setBackgroundColor(Color.parseColor("#00000000"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        previousSelectedView.setLayoutParams(params);

        View view = parent.getChildAt(selectedIndex);
        view.setBackgroundColor(Color.parseColor("#64CBD8"));

        int screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();

        // Centers the view: with left 600, width 100 and a 720 px screen, 600 - 360 + 50 gives a
        // scroll of 290.
        int scrollPos = view.getLeft() - (screenWidth / 2)
                + (view.getWidth() / 2);
        this.smoothScrollTo(scrollPos, 0);
        this.selectedIndex = selectedIndex;

    }

}
