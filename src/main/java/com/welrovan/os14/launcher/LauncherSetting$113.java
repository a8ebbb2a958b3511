package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Opens ABCPrimeFeaturesPrefActivity when the entry is tapped, and returns true to mark the click
 * as handled.
 */
class LauncherSetting$113 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$113(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        ABCPrimeFeaturesPrefActivity.startActivity(this.this$0);
        return true;
    }
}
