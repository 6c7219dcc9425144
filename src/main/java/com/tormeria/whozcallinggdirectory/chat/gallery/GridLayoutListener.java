/*
 * Works out the thumbnail grid's column count and cell height once the grid has been laid out and
 * has a real width. It stores both on the activity's selection manager, and only while that
 * manager still reports zero columns.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.view.ViewTreeObserver;
import android.widget.GridView;

final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoadImagesTask task;
	private final GridView gridView;

    GridLayoutListener(final LoadImagesTask task, final GridView grid) {
    	
    	super();
        this.task = task;
        this.gridView = grid;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.task.activity.selectionManager.getNumColumns() == 0) {

            // Integer division already rounds down, so the floor has nothing left to do; e.g.
            // width 720, size 100, spacing 8 gives 720 / 108 = 6 columns.
            final int numColumns = (int) Math.floor(gridView.getWidth() / (this.task.activity.thumbnailSize + this.task.activity.thumbnailSpacing));
            if (numColumns > 0) {
                // Each column gets an equal share of the width minus one spacing, e.g. 720 / 6 - 8
                // = 112, and that value is also used as the cell height so cells are square.
                final int columnWidth = ( this.gridView.getWidth() / numColumns) - this.task.activity.thumbnailSpacing;
              this.task.activity.selectionManager.setNumColumns(numColumns);

                this.task.activity.selectionManager.setCellHeight(columnWidth);
            }
        }
    }
}
