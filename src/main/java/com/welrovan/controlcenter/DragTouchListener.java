package com.welrovan.controlcenter;

import android.view.View;

/**
 * Posted once the eye-protection entry is laid out: the divider shows only beside a visible hint.
 */
class DragTouchListener implements Runnable {
    final ControlCenterPanel panel;

    DragTouchListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.divider.setVisibility(panel.hintText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
