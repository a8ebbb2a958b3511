package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

/**
 * Restarts the launcher from settings: logs the click, records the "launcher_restart_from_setting"
 * analytics event, notifies MobclickAgent of the coming kill, then kills its own process.
 */
class RestartPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RestartPreferenceClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        MobclickAgent.onEvent(setting.getApplicationContext(), "launcher_restart_from_setting");
        // onKillProcess must run before killProcess, since nothing in this process runs after the
        // kill.
        MobclickAgent.onKillProcess(setting.getApplicationContext());
        // Restart by killing the current process
        android.os.Process.killProcess(android.os.Process.myPid());
        return false;
    }
}
