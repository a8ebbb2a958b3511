/*
 * Creates the host view for a widget that EditModePagedView$1 bound and places it in the drag
 * layer. It does nothing unless the cleanup state is 1. Once the view exists and is stored on the
 * pending item, it sets the state to 2.
 */
package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;

class EditModePagedView$2 implements Runnable {
    final AppWidgetProviderInfo val$pInfo;
    final PendingAddWidgetInfo val$info;
    final EditModePagedView this$0;

    EditModePagedView$2(EditModePagedView editModePagedView, AppWidgetProviderInfo appWidgetProviderInfo, PendingAddWidgetInfo pendingAddWidgetInfo) {
        this.this$0 = editModePagedView;
        this.val$pInfo = appWidgetProviderInfo;
        this.val$info = pendingAddWidgetInfo;
    }

    public void run() {
        if(this.this$0.mWidgetCleanupState != 1) {
            return;
        }
        AppWidgetHostView appWidgetHostView = this.this$0.mLauncher.getAppWidgetHost().createView(this.this$0.getContext(), this.this$0.mWidgetLoadingId, this.val$pInfo);
        this.val$info.boundWidget = appWidgetHostView;
        this.this$0.mWidgetCleanupState = 2;
        // The view is added invisible at the drag layer's origin with a custom position and is
        // sized to the workspace's estimate for the widget's span, so it is attached without being
        // seen.
        appWidgetHostView.setVisibility(View.INVISIBLE);
        int[] estimatedSize = this.this$0.mLauncher.mWorkspace.estimateItemSize(this.val$info.spanX, this.val$info.spanY, false);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(estimatedSize[0], estimatedSize[1]);
        lp.y = 0;
        lp.x = 0;
        lp.customPosition = true;
        appWidgetHostView.setLayoutParams(lp);
        this.this$0.mLauncher.getDragLayer().addView(appWidgetHostView);
    }
}
