package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens SearchStyleActivity for a result under request code 1111, by which the activity's result
 * handling can recognise the reply; returns false so framework click handling continues.
 */
class SearchStyleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    SearchStyleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(launcherSetting, SearchStyleActivity.class);
        launcherSetting.startActivityForResult(intent, 1111);
        return false;
    }
}
