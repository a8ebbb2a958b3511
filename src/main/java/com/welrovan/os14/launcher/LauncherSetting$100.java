/*
 * Confirm button of the dock icon size picker dialog. It reads the percent from the dialog's seek
 * bar through LauncherSetting.getIconSeekBarPercent and stores it in SettingData as a fraction. It
 * then shows the same percent as the preference summary and closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

class LauncherSetting$100 implements View.OnClickListener {
    final /* synthetic */ Activity val$hostActivity;
    final /* synthetic */ MaterialDialog val$pickerDialog;
    final /* synthetic */ SeekBar val$progressBar;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$100(LauncherSetting this$0, Activity activity, SeekBar seekBar, MaterialDialog materialDialog) {
        this.this$0 = this$0;
        this.val$hostActivity = activity;
        this.val$progressBar = seekBar;
        this.val$pickerDialog = materialDialog;
    }

    public void onClick(View v) {
        // The percent is divided by 100.0, so a returned 120 is stored as 1.2f. The summary below
        // reads the same unchanged bar again, so the stored fraction and the displayed text agree.
        SettingData.setDockIconSize(this.val$hostActivity, (float) (LauncherSetting.getIconSeekBarPercent(this.this$0, this.val$progressBar) / 100.0));
        this.this$0.pref_dock_icon_size.setSummary(LauncherSetting.getIconSeekBarPercent(this.this$0, this.val$progressBar) + "%");
        this.val$pickerDialog.dismiss();
    }
}
