/*
 * Runnable that fixes mLauncherView in its shifted-down position. It sets isDownLauncherView,
 * applies moveY as the top margin and its negation as the bottom margin, and clears any view
 * animation.
 */
package com.welrovan.os14.launcher;

import android.widget.FrameLayout;

class Launcher$81 implements Runnable {
    final Launcher launcher;

    Launcher$81(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void run() {
        this.launcher.isDownLauncherView = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.launcher.mLauncherView.getLayoutParams();
        params.topMargin = this.launcher.moveY;
        // Opposite margins shift the view without changing its height. For example, moveY 120
        // gives a top margin of 120 and a bottom margin of -120.
        params.bottomMargin = -this.launcher.moveY;
        this.launcher.mLauncherView.setLayoutParams(params);
        this.launcher.mLauncherView.clearAnimation();
    }
}
