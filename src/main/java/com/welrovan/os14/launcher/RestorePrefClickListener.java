package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Dialog button that calls SettingData.restorePrefValue on the activity and only then dismisses
 * the dialog, so an exception from the restore leaves the dialog open.
 */
class RestorePrefClickListener implements View.OnClickListener {
    final LauncherSetting launcherSetting;
    final MaterialDialog dialog;

    RestorePrefClickListener(LauncherSetting launcherSetting, MaterialDialog materialDialog) {
        this.launcherSetting = launcherSetting;
        this.dialog = materialDialog;
    }

    public void onClick(View v) {
        SettingData.restorePrefValue(launcherSetting);
        dialog.dismiss();
    }
}
