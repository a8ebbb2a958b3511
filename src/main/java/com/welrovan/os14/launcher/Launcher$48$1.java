/*
 * Runnable posted by Launcher$48's click handler. It logs two edit-mode click events tagged
 * "widget", calls showWidgetsView(true, true), and then logs an "editMode" event.
 */
package com.welrovan.os14.launcher;

import common.stats.core.util.AnalyticsUtil;

class Launcher$48$1 implements Runnable {
    final Launcher$48 owner;

    Launcher$48$1(Launcher$48 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsUtil.logEvent(owner.launcher, "202006_edit_mode_click", "widget");
        AnalyticsUtil.logEvent(owner.launcher, "edit_mode_click_item_p", "widget");
        Launcher launcher = owner.launcher;
        launcher.showWidgetsView(true, true);
        // This last event is logged through the application context, and only after
        // showWidgetsView has returned.
        AnalyticsUtil.logEvent(launcher.getApplicationContext(), "editMode", "widget");
    }
}
