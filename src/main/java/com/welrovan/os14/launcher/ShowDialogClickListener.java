/*
 * Reports the click and shows a MaterialDialog whose title and message come from two resource IDs
 * given as literal integers; no buttons are set here, and returning false leaves the rest to the
 * framework.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

//点击显示dialog
class ShowDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ShowDialogClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        MaterialDialog dialog = new MaterialDialog(launcherSetting);
        dialog.setTitle(2131821632);
        dialog.setMessage(2131821631);
        dialog.show();
        return false;
    }
}
