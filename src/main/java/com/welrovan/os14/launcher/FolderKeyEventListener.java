/*
 * Key listener that passes each key event on a folder view to FocusHelper.handleFolderKeyEvent and
 * returns its result.
 */
package com.welrovan.os14.launcher;

import android.view.KeyEvent;
import android.view.View;

class FolderKeyEventListener implements View.OnKeyListener {
    FolderKeyEventListener() {
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleFolderKeyEvent(v, keyCode, event);
    }
}
