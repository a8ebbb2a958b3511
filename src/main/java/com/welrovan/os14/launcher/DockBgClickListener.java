package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity;

class DockBgClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DockBgClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // No analytics event is logged for this click, unlike the sibling listeners.
        this.this$0.startActivity(new Intent(this.this$0, DockBgSettingActivity.class));
        return false;
    }
}
