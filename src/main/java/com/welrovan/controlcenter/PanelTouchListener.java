/*
 * Asks for write-settings access when a touch begins on the panel.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, whose result decides whether the touch is consumed;
        // every other action returns false, so the view handles it.
        if (event.getAction() == 0) {
            return ControlCenterPanel.requestWriteSettings(this.panel);
        }
        return false;
    }

    PanelTouchListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
