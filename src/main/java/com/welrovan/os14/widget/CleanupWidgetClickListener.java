/*
 * Starts a new cleanup task on the widget when its clean button is tapped, unless one is still
 * running.
 */
package com.welrovan.os14.widget;

import android.view.View;

class CleanupWidgetClickListener implements View.OnClickListener {
    final CleanupWidgetView widget;

    CleanupWidgetClickListener(CleanupWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (!this.widget.loading) {
            widget.new CleanupTask().execute(new Integer[0]);
        }
    }
}
