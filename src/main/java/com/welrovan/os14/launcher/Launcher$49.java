/*
 * Click listener that defers the wallpaper action. Each click posts a new Launcher$49$1 on the
 * decor view's handler after Launcher.SCALE_ANIMATION_DELAYED milliseconds.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class Launcher$49 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$49(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void onClick(View v) {
        Launcher$49$1 startWall = new Launcher$49$1(this);
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(startWall);
        launcher.getWindow().getDecorView().getHandler().postDelayed(startWall, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
