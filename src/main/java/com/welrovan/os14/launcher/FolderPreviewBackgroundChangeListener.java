/*
 * Reports a change to the folder preview background choice. When option 6 is picked, it saves that
 * choice and opens a system image chooser, whose result returns to LauncherSetting under request
 * code 1. The new value is always accepted.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class FolderPreviewBackgroundChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    FolderPreviewBackgroundChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange(preference, obj);
        // A value that is not a numeric string throws NumberFormatException here, before any state
        // changes.
        int parseInt = Integer.parseInt((String) obj);
        // Cleared on every change, whichever option is chosen.
        this.setting.isFolderPBCustomChange = false;
        if (parseInt == 6) {
            // SettingData receives "1" and then "6", in that order, so "6" is the value left
            // stored.
            SettingData.setFolderPreviewBackground(this.setting, "1");
            SettingData.setFolderPreviewBackground(this.setting, "6");
            try {
                Intent intent = new Intent().setType("image/*");
                intent.setAction("android.intent.action.PICK");
                // If the chooser cannot be started, the exception is swallowed and the new value
                // is still accepted.
                this.setting.startActivityForResult(Intent.createChooser(intent, this.setting.getString(R.string.select_folder_background)), 1);
            } catch (Exception unused) {
            }
        }
        return true;
    }
}
