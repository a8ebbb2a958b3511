/*
 * Confirm handler of the search-bar removal dialog. It turns the search-bar setting off, resets
 * the search bar and workspace, logs an analytics event and dismisses the dialog.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

class Launcher$59 implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog dialog;

    Launcher$59(Launcher launcher2, MaterialDialog dialog2) {
        this.launcher = launcher2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        // The setting is written before resetSearcherBarAndResetWorkspace() is called, and the
        // dialog is dismissed only after both steps and the event.
        SettingData.setShowSearchBar(launcher.getApplicationContext(), false);
        launcher.resetSearcherBarAndResetWorkspace();
        MobclickAgent.onEvent(launcher.getApplicationContext(), "click_desktop_search_remove");
        dialog.dismiss();
    }
}
