/*
 * Forwards each key event on an icon view to FocusHelper.handleIconKeyEvent and returns its
 * consumed result.
 */
package com.welrovan.os14.launcher;

import android.view.KeyEvent;
import android.view.View;

class IconKeyEventListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleIconKeyEvent(v, keyCode, event);
    }
}
