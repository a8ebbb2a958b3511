package com.welrovan.os14.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Confirm button of the drawer text size dialog. Unlike the icon dialogs, it uses the seek bar's
 * raw progress as the percent, with no helper method.
 */
class LauncherSetting$104 implements View.OnClickListener {
    final /* synthetic */ Activity val$hostActivity;
    final /* synthetic */ MaterialDialog val$pickerDialog;
    final /* synthetic */ SeekBar val$progressBar;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$104(LauncherSetting this$0, Activity activity, SeekBar seekBar, MaterialDialog materialDialog) {
        this.this$0 = this$0;
        this.val$hostActivity = activity;
        this.val$progressBar = seekBar;
        this.val$pickerDialog = materialDialog;
    }

    public void onClick(View v) {
        // Progress 90 is stored as 0.9f, and the summary below shows "90%". Both read the same
        // progress, so they agree.
        SettingData.setDrawerTextSize(this.val$hostActivity, (float) (this.val$progressBar.getProgress() / 100.0));
        this.this$0.pref_drawer_text_size.setSummary(this.val$progressBar.getProgress() + "%");
        this.val$pickerDialog.dismiss();
    }
}
