package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Sets the icon and label sizes of the desktop, dock, drawer and folders back to 100%, then closes
 * the confirm dialog of LauncherSetting$12.
 */
class LauncherSetting$90 implements View.OnClickListener {
    final /* synthetic */ LauncherSetting this$0;
    final /* synthetic */ MaterialDialog val$mMaterialDialog;

    LauncherSetting$90(LauncherSetting this$0, MaterialDialog mMaterialDialog) {
        this.this$0 = this$0;
        this.val$mMaterialDialog = mMaterialDialog;
    }

    public void onClick(View v) {
        SettingData.setDesktopIconScale(this.this$0, 1f);
        SettingData.setDockIconSize(this.this$0, 1f);
        SettingData.setDrawerIconScalePort(this.this$0, 1f);
        SettingData.setDrawerIconScaleLand(this.this$0, 1f);
        SettingData.setDrawerTextSize(this.this$0, 1f);
        SettingData.setFolderIconScale(this.this$0, 1f);
        SettingData.setFolderTextSize(this.this$0, 1f);
        this.this$0.pref_desktop_icon_scale.setSummary("100%");
        this.this$0.pref_dock_icon_size.setSummary("100%");
        this.this$0.pref_drawer_icon_scale.setSummary("100%");
        this.this$0.findPreference("pref_drawer_option_scale").setSummary("100%");
        this.this$0.pref_drawer_text_size.setSummary("100%");
        this.this$0.pref_folder_icon_scale.setSummary("100%");
        this.this$0.findPreference("pref_folder_option_scale").setSummary("100%");
        this.this$0.pref_folder_text_size.setSummary("100%");
        this.val$mMaterialDialog.dismiss();
    }
}
