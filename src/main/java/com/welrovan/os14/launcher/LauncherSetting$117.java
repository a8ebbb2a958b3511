package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;

/**
 * Opens LibrarySettingActivity when the entry is tapped. Any exception thrown while starting it is
 * printed and ignored, and true is returned in every case.
 */
class LauncherSetting$117 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$117(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference p) {
        try {
            this.this$0.startActivity(new Intent(this.this$0, LibrarySettingActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
