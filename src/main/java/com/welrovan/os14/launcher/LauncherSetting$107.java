package com.welrovan.os14.launcher;

import android.content.DialogInterface;

/**
 * Refreshes the default launcher summary when a dialog closes, unless
 * isUpdataDefaultLauncherSummarry was cleared before the dismissal.
 */
class LauncherSetting$107 implements DialogInterface.OnDismissListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$107(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public void onDismiss(DialogInterface dialog) {
        if (this.this$0.isUpdataDefaultLauncherSummarry) {
            this.this$0.setDefaultLauncherSummary();
        }
        // Resets the flag to true, so only the dismissal right after it was cleared skips the
        // refresh.
        this.this$0.isUpdataDefaultLauncherSummarry = true;
    }
}
