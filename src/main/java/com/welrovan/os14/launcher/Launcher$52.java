/*
 * Click listener for the "diy_desktop" edit-mode item. It logs two click events and then posts a
 * new Launcher$52$1 on the decor view's handler after Launcher.SCALE_ANIMATION_DELAYED
 * milliseconds.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import common.stats.core.util.AnalyticsUtil;

class Launcher$52 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$52(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void onClick(View v) {
        // Here both events are logged at click time, before the delay, not inside the posted
        // runnable.
        AnalyticsUtil.logEvent(launcher, "202006_edit_mode_click", "diy_desktop");
        AnalyticsUtil.logEvent(launcher, "edit_mode_click_item_p", "diy_desktop");
        Launcher$52$1 startDesktopDIY = new Launcher$52$1(this);
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(startDesktopDIY);
        launcher.getWindow().getDecorView().getHandler().postDelayed(startDesktopDIY, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
