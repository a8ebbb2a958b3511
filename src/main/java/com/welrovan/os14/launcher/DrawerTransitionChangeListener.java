/*
 * Reports a drawer transition change and enables the transition effect preference only when the
 * new value is exactly "Horizontal", disabling it for every other value. The change is always
 * accepted.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerTransitionChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DrawerTransitionChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange(preference, obj);
        this.setting.pref_drawer_transition_effect.setEnabled(obj.toString().equals("Horizontal"));
        return true;
    }
}
