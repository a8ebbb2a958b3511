/*
 * Click listener that defers the widget action. Each click builds a new Launcher$48$1 and posts it
 * on the decor view's handler to run after Launcher.SCALE_ANIMATION_DELAYED milliseconds.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class Launcher$48 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$48(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void onClick(View v) {
        Launcher$48$1 showWidget = new Launcher$48$1(this);
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(showWidget);
        // getHandler() returns null while the decor view is detached, and this chained call would
        // then throw.
        launcher.getWindow().getDecorView().getHandler().postDelayed(showWidget, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
