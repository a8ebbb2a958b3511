package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class Folder$5$1 implements Preference.OnPreferenceChangeListener {
    final Folder$5 listener;

    Folder$5$1(Folder$5 listener) {
        this.listener = listener;
    }

    /**
     * Always returns true, so the picked color is always accepted. An unchanged color skips the
     * writes. A new one goes to both the folder and the preview backgrounds, and the folders'
     * icons draw again with it.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (SettingData.getFolderBackgroundColor(this.listener.owner.mLauncher) == ((Integer) newValue).intValue()) {
            return true;
        }
        SettingData.setFolderBackgroundColor(this.listener.owner.mLauncher, (Integer) newValue);
        SettingData.setFolderPreviewBackgroundColor(this.listener.owner.mLauncher, (Integer) newValue);
        // every folder's preview takes the colour at once
        this.listener.owner.mLauncher.mWorkspace.mapOverItems(false, (info, view) -> {
            if (view instanceof FolderIcon) {
                ((FolderIcon) view).resetStyleIfNecessary();
            }
            return false;
        });
        return true;
    }
}
