/*
 * Saves a changed preference value as the desktop colour wallpaper setting and returns true so the
 * preference keeps it. A value that is not an Integer throws ClassCastException.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class EditModePagedView$7 implements Preference.OnPreferenceChangeListener {
    final EditModePagedView this$0;

    EditModePagedView$7(EditModePagedView editModePagedView) {
        this.this$0 = editModePagedView;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingData.setDesktopKKColorWallpaper(this.this$0.mLauncher, (Integer)newValue);
        return true;
    }
}
