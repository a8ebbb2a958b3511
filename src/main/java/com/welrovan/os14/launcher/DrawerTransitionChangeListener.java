package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerTransitionChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting this$0;

    DrawerTransitionChangeListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange(preference, obj);
        // The transition-effect option is enabled only for the "Horizontal" value. The comparison
        // is case-sensitive.
        this.this$0.pref_drawer_transition_effect.setEnabled(obj.toString().equals("Horizontal"));
        return true;
    }
}
