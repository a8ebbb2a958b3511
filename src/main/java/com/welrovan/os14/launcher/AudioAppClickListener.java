/*
 * Opens AllSupportAudioAppActivity from the settings screen, passing SettingData's current
 * night-mode flag as the "isDark" boolean extra; unlike most listeners here, the click isn't
 * logged.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.AllSupportAudioAppActivity;

class AudioAppClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    AudioAppClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Boolean isDark = SettingData.getNightModeEnable(setting);
        Intent intent = new Intent(setting, AllSupportAudioAppActivity.class);
        intent.putExtra("isDark", isDark);
        // FLAG_ACTIVITY_NEW_TASK is added before startActivity is called on the settings activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setting.startActivity(intent);
        return false;
    }
}
