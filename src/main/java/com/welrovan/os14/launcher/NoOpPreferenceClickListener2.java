package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Returns false for every click, doing nothing; the constructor argument is discarded.
 */
class NoOpPreferenceClickListener2 implements Preference.OnPreferenceClickListener {
    NoOpPreferenceClickListener2(LauncherSetting setting) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
