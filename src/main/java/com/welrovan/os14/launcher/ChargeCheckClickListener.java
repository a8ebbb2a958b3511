package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.widget.Toast;

/**
 * Reports the click, then branches on the activity's isCharge flag: when set it only shows the
 * invalid_apk toast, otherwise it opens ABCPrimeFeaturesPrefActivity. Returning false leaves the
 * rest to the framework.
 */
class ChargeCheckClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ChargeCheckClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (launcherSetting.isCharge) {
            Toast.makeText(launcherSetting, R.string.invalid_apk, Toast.LENGTH_SHORT).show();
        } else {
            ABCPrimeFeaturesPrefActivity.startActivity(launcherSetting);
        }
        return false;
    }
}
