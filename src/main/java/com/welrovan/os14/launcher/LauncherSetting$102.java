package com.welrovan.os14.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Confirm button of the icon scale dialog that serves the desktop, drawer and folder scale
 * entries. It picks which SettingData scale to store by comparing the captured preference with
 * LauncherSetting's preference fields. It then shows the percent as that preference's summary and
 * closes the dialog.
 */
class LauncherSetting$102 implements View.OnClickListener {
    final /* synthetic */ Activity val$hostActivity;
    final /* synthetic */ MaterialDialog val$pickerDialog;
    final /* synthetic */ IconScaleSeekBar val$progressBar;
    /**
     * Holds the entry that opened the dialog. It is compared by identity, so it must be the same
     * object as one of the pref_*_icon_scale fields for any value to be saved.
     */
    final /* synthetic */ Preference val$pref_key;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$102(LauncherSetting this$0, Preference preference, Activity activity, IconScaleSeekBar iconScaleSeekBar, MaterialDialog materialDialog) {
        this.this$0 = this$0;
        this.val$pref_key = preference;
        this.val$hostActivity = activity;
        this.val$progressBar = iconScaleSeekBar;
        this.val$pickerDialog = materialDialog;
    }

    public void onClick(View v) {
        // Each branch stores the percent divided by 100, so 90 becomes 0.9f.
        if (this.val$pref_key == this.this$0.pref_desktop_icon_scale) {
            SettingData.setDesktopIconScale(this.val$hostActivity, (float) (LauncherSetting.getIconSeekBarPercent(this.this$0, this.val$progressBar) / 100.0));
        } else if (this.val$pref_key == this.this$0.pref_drawer_icon_scale) {
            SettingData.setDrawerIconScalePort(this.val$hostActivity, (float) (LauncherSetting.getIconSeekBarPercent(this.this$0, this.val$progressBar) / 100.0));
        } else if (this.val$pref_key == this.this$0.pref_folder_icon_scale) {
            SettingData.setFolderIconScale(this.val$hostActivity, (float) (LauncherSetting.getIconSeekBarPercent(this.this$0, this.val$progressBar) / 100.0));
        }
        // Runs even when the preference matched none of the three fields. In that case the summary
        // changes and the dialog closes, but no scale is stored.
        this.val$pref_key.setSummary(LauncherSetting.getIconSeekBarPercent(this.this$0, this.val$progressBar) + "%");
        this.val$pickerDialog.dismiss();
    }
}
