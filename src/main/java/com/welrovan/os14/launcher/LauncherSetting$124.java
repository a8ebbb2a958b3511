package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.sidebar.SiderBarConfigActivity;

/**
 * Restarts SiderBarConfigActivity from the settings screen. The night mode flag passed to it is
 * read from SettingData at the moment of the tap. The click is always reported as handled.
 */
class LauncherSetting$124 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$124(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        SiderBarConfigActivity.restartWithNightMode(this.this$0, SettingData.getNightModeEnable(this.this$0));
        return true;
    }
}
