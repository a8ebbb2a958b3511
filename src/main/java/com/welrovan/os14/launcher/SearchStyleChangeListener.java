/*
 * Handles a new search style by writing the matching search page to SettingData, e.g.
 * "native_search_style" gives "native_search_page".
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Maps each search style onto its search page; returning true also stores the chosen style.
 */
class SearchStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    SearchStyleChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        if (TextUtils.equals((CharSequence) value, "enhanced_search_style")) {
            SettingData.setDesktopSearchPage(launcherSetting, "enhanced_search_page");
        } else if (TextUtils.equals((CharSequence) value, "native_search_style")) {
            SettingData.setDesktopSearchPage(launcherSetting, "native_search_page");
        } else if (TextUtils.equals((CharSequence) value, "google_search_style")) {
            SettingData.setDesktopSearchPage(launcherSetting, "google_search_page");
        }
        return true;
    }
}
