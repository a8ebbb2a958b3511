/*
 * Runnable that sizes the status bar area to the display cutout. It reads the top safe inset from
 * the decor view's root window insets, writes it as statusBarFrameLayout's height, and asks
 * statusBar to lay out again.
 */
package com.welrovan.os14.launcher;

import android.view.DisplayCutout;
import android.view.ViewGroup;

class Launcher$8 implements Runnable {
    final Launcher launcher;

    Launcher$8(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void run() {
        try {
            // getRootWindowInsets() is null while the view is detached. The catch below swallows
            // that failure and any other, leaving the height unchanged.
            DisplayCutout displayCutout = launcher.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                int height = displayCutout.getSafeInsetTop();
                // A top inset of 0 leaves the current height in place.
                if (height > 0) {
                    ((ViewGroup.MarginLayoutParams) launcher.statusBarFrameLayout.getLayoutParams()).height = height;
                    launcher.statusBar.requestLayout();
                }
            }
        } catch (Error | Exception e) {
        }
    }
}
