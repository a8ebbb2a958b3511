package com.welrovan.os14.launcher;

import android.content.Context;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Button handler in the default launcher dialog. It calls LauncherSetting.makeDefaultLauncherPre
 * and then closes the dialog.
 */
class LauncherSetting$108 implements View.OnClickListener {
    final /* synthetic */ Context val$context;
    final /* synthetic */ MaterialDialog val$mMaterialDialog;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$108(LauncherSetting this$0, Context context, MaterialDialog materialDialog) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$mMaterialDialog = materialDialog;
    }

    public void onClick(View v) {
        try {
            LauncherSetting.makeDefaultLauncherPre(this.val$context);
            // Clearing the flag before dismiss() means a dismiss listener that checks
            // isUpdataDefaultLauncherSummarry skips its summary refresh this one time.
            this.this$0.isUpdataDefaultLauncherSummarry = false;
            this.val$mMaterialDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
