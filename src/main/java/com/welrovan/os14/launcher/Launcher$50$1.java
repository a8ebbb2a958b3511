/*
 * Runnable posted by Launcher$50's click handler. After logging two click events, it opens either
 * the system settings or the launcher's settings, depending on mCurOverviewEditMode.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.util.GestureActionUtil;

import common.stats.core.util.AnalyticsUtil;

class Launcher$50$1 implements Runnable {
    final Launcher$50 owner;

    Launcher$50$1(Launcher$50 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsUtil.logEvent(owner.launcher, "202006_edit_mode_click", "os13setting");
        AnalyticsUtil.logEvent(owner.launcher, "edit_mode_click_item_p", "os14setting");
        // Values 2, 3 and 4 open the system settings, log "SYS_setting" and return. Any other
        // value calls startSettings(), and no third event is logged on that path.
        if (owner.launcher.mCurOverviewEditMode == 2 || owner.launcher.mCurOverviewEditMode == 4 || owner.launcher.mCurOverviewEditMode == 3) {
            GestureActionUtil.startSystemSettings(owner.launcher);
            AnalyticsUtil.logEvent(owner.launcher.getApplicationContext(), "editMode", "SYS_setting");
            return;
        }
        owner.launcher.startSettings();
    }
}
