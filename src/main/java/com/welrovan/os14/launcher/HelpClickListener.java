/*
 * Logs the click, then starts HelpActivity from the settings activity with the integer extras
 * "show_or_hide_title" set to 101 and "switch_webview_select".
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

/**
 * Opens the help page (HelpActivity page 206) from the settings screen.
 */
class HelpClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HelpClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Intent intent = new Intent(this.setting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 206);
        this.setting.startActivity(intent);
        // Returning false leaves default click handling in place.
        return false;
    }
}
