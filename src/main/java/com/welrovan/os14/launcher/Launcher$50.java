/*
 * Click listener that defers the settings action. Each click posts a new Launcher$50$1 on the
 * decor view's handler after Launcher.SCALE_ANIMATION_DELAYED milliseconds.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class Launcher$50 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$50(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void onClick(View v) {
        Launcher$50$1 showSetting = new Launcher$50$1(this);
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(showSetting);
        launcher.getWindow().getDecorView().getHandler().postDelayed(showSetting, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
