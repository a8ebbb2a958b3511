/*
 * Long-click listener that posts a new Launcher$51$1 on the decor view's handler after
 * Launcher.SCALE_ANIMATION_DELAYED milliseconds, so the system settings open after that delay.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class Launcher$51 implements View.OnLongClickListener {
    final Launcher launcher;

    Launcher$51(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public boolean onLongClick(View v) {
        Launcher$51$1 showSetting = new Launcher$51$1(this);
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(showSetting);
        launcher.getWindow().getDecorView().getHandler().postDelayed(showSetting, Launcher.SCALE_ANIMATION_DELAYED);
        // Returning true consumes the long press, so no click is delivered afterwards.
        return true;
    }
}
