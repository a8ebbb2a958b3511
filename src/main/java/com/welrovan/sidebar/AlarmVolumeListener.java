package com.welrovan.sidebar;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * The sidebar on/off switch of the sidebar settings: saves pref_desktop_enable_side_bar.
 */
class AlarmVolumeListener implements CompoundButton.OnCheckedChangeListener {
    final SiderBarConfigActivity activity;

    AlarmVolumeListener(SiderBarConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.activity.sideBarFlag = checked;
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                .putBoolean(SiderBarConfigActivity.sideBarPrefKey, checked).apply();
    }
}
