/*
 * Click listener that logs the click and then launches AppChooserActivity using the clicked
 * preference's key and 0 as the third argument.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;

class AppChooserClickListener9 implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    AppChooserClickListener9(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        AppChooserActivity.showAppChooserAcivity(setting, preference.getKey(), 0);
        // False reports the click as unhandled, so default handling runs too.
        return false;
    }
}
