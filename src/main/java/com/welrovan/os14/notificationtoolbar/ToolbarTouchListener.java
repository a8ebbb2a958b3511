/*
 * Forwards every touch to the notification center's handleTouch and returns true, consuming each
 * event so the rest of the gesture keeps arriving.
 */
package com.welrovan.os14.notificationtoolbar;

import android.view.MotionEvent;
import android.view.View;

class ToolbarTouchListener implements View.OnTouchListener {

    final NotificationCenterView centerView;

    ToolbarTouchListener(NotificationCenterView view) {
        this.centerView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        centerView.handleTouch(event);
        return true;
    }
}
