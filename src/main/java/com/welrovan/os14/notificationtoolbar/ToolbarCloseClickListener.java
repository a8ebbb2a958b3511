/*
 * Click listener that finishes the activity held as the given activity's context; that context
 * must be an Activity or the cast throws.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.Activity;
import android.view.View;

class ToolbarCloseClickListener implements View.OnClickListener {

    final NotificationToolbarMoreActivity activity;

    ToolbarCloseClickListener(NotificationToolbarMoreActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        ((Activity) activity.context).finish();
    }
}
