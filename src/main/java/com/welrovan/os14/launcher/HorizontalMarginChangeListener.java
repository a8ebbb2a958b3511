package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

/**
 * Sets the horizontal margin preference's summary to the label for the picked value, then returns
 * true so the value is stored.
 */
class HorizontalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    final IconListPreference pref_desktop_horizontal_margin;

    HorizontalMarginChangeListener(
            LauncherSetting launcherSetting, IconListPreference preference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_horizontal_margin = preference;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        LauncherSetting.GAOnPreferenceChange(preference, value);
        String[] margin = launcherSetting.getResources().getStringArray(R.array.margin_array);
        // The new value is a numeric string used as an index into margin_array, so "0" shows the
        // first label; a non-numeric value or an index past the array's end throws.
        pref_desktop_horizontal_margin.setSummary(margin[Integer.parseInt((String) value)]);
        return true;
    }
}
