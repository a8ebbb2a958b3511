/*
 * Dialog button handler that opens the launcher settings through LauncherSetting and then
 * dismisses the dialog.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class Launcher$6 implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog dialog;

    Launcher$6(Launcher launcher2, MaterialDialog materialDialog) {
        this.launcher = launcher2;
        this.dialog = materialDialog;
    }

    @Override
    public void onClick(View v) {
        LauncherSetting.startLauncherSetting(launcher);
        dialog.dismiss();
    }
}
