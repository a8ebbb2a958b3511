/*
 * Handles a click on the component-hiding preference by reporting it and opening the app chooser
 * with an empty starting list, so no component is preselected.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.preference.Preference;

import java.util.ArrayList;

class ComponentChoseClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ComponentChoseClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The chosen components come back to LauncherSetting under request code 34, and the
        // description string is passed in as the chooser's prompt.
        ABCChoseAppsActivity.startActivityForComponentNameResult(this.setting, new ArrayList<ComponentName>(), this.setting.getString(R.string.drawer_cards_hide_by_components_desc), 34);
        return false;
    }
}
