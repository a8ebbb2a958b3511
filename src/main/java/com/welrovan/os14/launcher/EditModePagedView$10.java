/*
 * Loads the widget previews for one page once that page's grid layout has been laid out. It uses
 * the first child's preview size when the page has children and the cell size otherwise. For
 * example, a first child whose preview is 200 by 150 overrides the cell size. That size is then
 * set on the shared preview loader.
 */
package com.welrovan.os14.launcher;

import java.util.ArrayList;

class EditModePagedView$10 implements Runnable {
    final int val$cellWidth;
    final int val$cellHeight;
    final PagedViewGridLayout val$layout;
    final boolean val$immediate;
    final int val$page;
    final ArrayList val$items;
    final EditModePagedView this$0;

    EditModePagedView$10(EditModePagedView editModePagedView, int cellWidth, int cellHeight, PagedViewGridLayout layout, boolean immediate, int page, ArrayList arrayList) {
        this.this$0 = editModePagedView;
        this.val$cellWidth = cellWidth;
        this.val$cellHeight = cellHeight;
        this.val$layout = layout;
        this.val$immediate = immediate;
        this.val$page = page;
        this.val$items = arrayList;
    }

    public void run() {
        int previewWidth = this.val$cellWidth;
        int previewHeight = this.val$cellHeight;
        if(this.val$layout.getChildCount() > 0) {
            int[] previewSize = ((PagedViewWidget)this.val$layout.getChildAt(0)).getPreviewSize();
            previewWidth = previewSize[0];
            previewHeight = previewSize[1];
        }

        this.this$0.mWidgetPreviewLoader.setPreviewSize(previewWidth, previewHeight, this.this$0.mWidgetSpacingLayout);
        // An immediate load runs the background step and the page sync on the calling thread.
        // During a transition the runnable queues itself to be run later; otherwise a background
        // task is prepared.
        if(this.val$immediate) {
            AsyncTaskPageData data = new AsyncTaskPageData(this.val$page, this.val$items, previewWidth, previewHeight, null, null, this.this$0.mWidgetPreviewLoader);
            this.this$0.loadWidgetPreviewsInBackground(null, data);
            this.this$0.onSyncWidgetPageItems(data);
        } else if(this.this$0.mInTransition) {
            this.this$0.mDeferredPrepareLoadWidgetPreviewsTasks.add(this);
        } else {
            this.this$0.prepareLoadWidgetPreviewsTask(this.val$page, this.val$items, previewWidth, previewHeight, this.this$0.mWidgetCountX);
        }

        // The layout listener is cleared in every branch, including the deferred one.
        this.val$layout.setOnLayoutListener(null);
    }
}
