/*
 * Sends each key event on a dock view to FocusHelper.handleHotseatButtonKeyEvent and returns
 * whether it consumed the key.
 */
package com.welrovan.os14.launcher;

import android.view.KeyEvent;
import android.view.View;

class HotseatIconKeyEventListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	int orientation = v.getResources().getConfiguration().orientation;
    	return FocusHelper.handleHotseatButtonKeyEvent(v, keyCode, event);
    }
}
