/*
 * Allocates a widget id from the launcher's widget host and binds the pending widget's provider to
 * it, passing the options bundle only when one was given. A successful bind sets the cleanup state
 * to 1, which EditModePagedView$2 requires before it builds the host view; a refused bind leaves
 * the state unchanged.
 */
package com.welrovan.os14.launcher;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;

class EditModePagedView$1 implements Runnable {
    final EditModePagedView pagedView;
    final Bundle options;
    final PendingAddWidgetInfo info;

    EditModePagedView$1(EditModePagedView view, Bundle bundle, PendingAddWidgetInfo widgetInfo) {
        this.pagedView = view;
        this.options = bundle;
        this.info = widgetInfo;
    }

    @TargetApi(value=17)
    public void run() {
        com.welrovan.os14.launcher.EditModePagedView view = this.pagedView;
        view.mWidgetLoadingId = this.pagedView.mLauncher.getAppWidgetHost().allocateAppWidgetId();
        boolean bound = (this.options == null)?AppWidgetManager.getInstance(this.pagedView.mLauncher).bindAppWidgetIdIfAllowed(this.pagedView.mWidgetLoadingId, this.info.componentName):AppWidgetManager.getInstance(this.pagedView.mLauncher).bindAppWidgetIdIfAllowed(this.pagedView.mWidgetLoadingId, this.info.componentName, this.options);
        if(bound) {
            this.pagedView.mWidgetCleanupState = 1;
        }
    }
}
