/*
 * Runnable posted by Launcher$49's click handler. It logs two edit-mode click events tagged
 * "wallpaper", opens a wallpaper screen chosen by a desktop-style setting, and then logs
 * "editMode".
 */
package com.welrovan.os14.launcher;

import android.content.Intent;

import com.welrovan.os14.launcher.setting.data.SettingData;

import common.stats.core.util.AnalyticsUtil;

class Launcher$49$1 implements Runnable {
    final Launcher$49 owner;

    Launcher$49$1(Launcher$49 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsUtil.logEvent(owner.launcher, "202006_edit_mode_click", "wallpaper");
        AnalyticsUtil.logEvent(owner.launcher, "edit_mode_click_item_p", "wallpaper");
        Launcher launcher = owner.launcher;
        // The setting selects the path: 0 calls startWallpaper(), 1 sends the SET_WALLPAPER intent
        // through a chooser titled with R.string.add_device_two, and any other value opens
        // nothing.
        int which = SettingData.getDesktopStyleWallpaper(launcher);
        if (which == 0) {
            launcher.startWallpaper();
        } else if (which == 1) {
            launcher.startActivity(Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"), launcher.getString(R.string.add_device_two)));
        }
        // Logged on every path, including when no screen was opened.
        AnalyticsUtil.logEvent(launcher.getApplicationContext(), "editMode", "wallpaper");
    }
}
