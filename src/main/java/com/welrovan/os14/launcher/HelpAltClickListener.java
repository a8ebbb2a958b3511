/*
 * Reports the click and opens HelpActivity with two fixed integer extras, 101 under
 * "show_or_hide_title" and 205 under "switch_webview_select"; returning false keeps default click
 * handling.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

class HelpAltClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HelpAltClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Intent intent = new Intent(this.setting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 205);
        this.setting.startActivity(intent);
        return false;
    }
}
