package com.welrovan.os14.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Confirm button of the folder text size dialog. It reads the percent through
 * LauncherSetting.getTextSeekBarPercent and stores it scaled by 0.01. It then shows the percent as
 * the folder text size summary and closes the dialog.
 */
class LauncherSetting$106 implements View.OnClickListener {
    final /* synthetic */ Activity val$hostActivity;
    final /* synthetic */ MaterialDialog val$pickerDialog;
    final /* synthetic */ SeekBar val$progressBar;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$106(LauncherSetting this$0, Activity activity, SeekBar seekBar, MaterialDialog materialDialog) {
        this.this$0 = this$0;
        this.val$hostActivity = activity;
        this.val$progressBar = seekBar;
        this.val$pickerDialog = materialDialog;
    }

    public void onClick(View v) {
        // Multiplying by 0.01 gives the same fraction as dividing by 100: a percent of 110 is
        // stored as 1.1f.
        SettingData.setFolderTextSize(this.val$hostActivity, (float) (LauncherSetting.getTextSeekBarPercent(this.this$0, this.val$progressBar) * 0.01));
        this.this$0.pref_folder_text_size.setSummary(LauncherSetting.getTextSeekBarPercent(this.this$0, this.val$progressBar) + "%");
        this.val$pickerDialog.dismiss();
    }
}
