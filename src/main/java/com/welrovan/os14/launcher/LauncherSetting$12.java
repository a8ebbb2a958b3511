package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Asks the user to confirm resetting the icon sizes. It builds a MaterialDialog with the reset
 * title and message and shows it.
 */
class LauncherSetting$12 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$12(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        MaterialDialog mMaterialDialog = new MaterialDialog(this.this$0);
        mMaterialDialog.setTitle(R.string.reset_icon_sizes_title);
        mMaterialDialog.setMessage(R.string.reset_icon_sizes_message);
        // The confirm action is a LauncherSetting$90 that receives this same dialog. The cancel
        // button has no listener.
        mMaterialDialog.setPositiveButton(R.string.confirm, new LauncherSetting$90(this.this$0, mMaterialDialog));
        mMaterialDialog.setNegativeButton(R.string.cancel, null);
        mMaterialDialog.show();
        // Returns false after the dialog is shown, leaving the click unconsumed.
        return false;
    }
}
