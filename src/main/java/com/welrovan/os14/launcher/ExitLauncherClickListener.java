package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.HomeReset;

/**
 * On click, logs it, broadcasts the exit-launcher action, resets the default launcher via
 * HomeReset only when LauncherSetting.isDefaultLauncher says this app holds that role, then
 * finishes the settings activity.
 */
class ExitLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ExitLauncherClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Intent intent = new Intent("com.welrovan.os14.launcher.broadcast.action_exit_launcher");
        setting.sendBroadcast(intent);
        if (LauncherSetting.isDefaultLauncher(setting)) {
            HomeReset.resetDefaultLauncher(setting);
        }
        // finish runs last, after the broadcast and reset have been issued from this activity.
        setting.finish();
        return false;
    }
}
