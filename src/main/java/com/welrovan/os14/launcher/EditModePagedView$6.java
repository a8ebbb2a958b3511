/*
 * Click handler that stores true under KEY_EVER_INTRO_SUPER_FOLDER in the launcher's preference
 * store and then dismisses its dialog. It follows the same pattern as EditModePagedView$5.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

import common.prefs.store.PrefsStore;

class EditModePagedView$6 implements View.OnClickListener {
    final MaterialDialog val$dialog;
    final EditModePagedView this$0;

    EditModePagedView$6(EditModePagedView editModePagedView, MaterialDialog dialog) {
        this$0 = editModePagedView;
        val$dialog = dialog;
    }

    public void onClick(View v) {
        PrefsStore ps = PrefsStore.getInstance(this$0.mLauncher);
        ps.putBoolean(PrefsStore.getPrefsName(this$0.mLauncher), "KEY_EVER_INTRO_SUPER_FOLDER", true);
        val$dialog.dismiss();
    }
}
