/*
 * Long-click listener that passes the press to Launcher.onLongPressEmptySpace. It returns false,
 * leaving the event unconsumed.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class Launcher$55 implements View.OnLongClickListener {
    final Launcher launcher;

    Launcher$55(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public boolean onLongClick(View v) {
        Launcher.onLongPressEmptySpace(launcher);
        return false;
    }
}
