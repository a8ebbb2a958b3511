/*
 * Enables the folder preview background preference unless the clip setting becomes "clip", which
 * disables it. Every value is accepted, and a null background preference is skipped.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class FolderPreviewClipChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    FolderPreviewClipChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // String.valueOf turns null into "null", so a null value enables the background preference
        // instead of throwing.
        if (TextUtils.equals(String.valueOf(obj), "clip")) {
            if (setting.pref_key_folder_preview_background != null) {
                setting.pref_key_folder_preview_background.setEnabled(false);
            }
            return true;
        }
        if (setting.pref_key_folder_preview_background == null) {
            return true;
        }
        setting.pref_key_folder_preview_background.setEnabled(true);
        return true;
    }
}
