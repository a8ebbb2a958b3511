package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.util.AppUtil;

/**
 * Opens the app's own store listing through AppUtil.gotoGooglePlay using the activity's package
 * name; returning true marks the click handled, so no click intent attached to the preference is
 * launched.
 */
class GooglePlayClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    GooglePlayClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        AppUtil.gotoGooglePlay(this.launcherSetting, this.launcherSetting.getPackageName());
        return true;
    }
}
