package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Reports the click, sets SettingData's show-teaching-view flag to true, then finishes the
 * settings activity, so the flag is stored before the screen closes; returns false for the
 * framework.
 */
class TeachingViewClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    TeachingViewClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        SettingData.setIsShowTeachingView(launcherSetting, true);
        launcherSetting.finish();
        return false;
    }
}
