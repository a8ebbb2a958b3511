/*
 * Cancel handler of the search-bar dialog. It only logs a "click_desktop_search_cancel" event and
 * dismisses the dialog, leaving all settings unchanged.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

class Launcher$60 implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog dialog;

    Launcher$60(Launcher launcher2, MaterialDialog dialog2) {
        this.launcher = launcher2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(launcher.getApplicationContext(), "click_desktop_search_cancel");
        this.dialog.dismiss();
    }
}
