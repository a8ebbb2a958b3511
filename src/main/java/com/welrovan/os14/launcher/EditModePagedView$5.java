/*
 * Click handler that stores true under KEY_EVER_INTRO_GAMEBOOST_FOLDER in the launcher's
 * preference store and then dismisses the dialog it was built with. It never resets the flag to
 * false.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

import common.prefs.store.PrefsStore;

class EditModePagedView$5 implements View.OnClickListener {
    final MaterialDialog val$dialog;
    final EditModePagedView this$0;

    EditModePagedView$5(EditModePagedView editModePagedView, MaterialDialog dialog) {
        this.this$0 = editModePagedView;
        this.val$dialog = dialog;
    }

    public void onClick(View v) {
        PrefsStore ps = PrefsStore.getInstance(this.this$0.mLauncher);
        ps.putBoolean(PrefsStore.getPrefsName(this.this$0.mLauncher), "KEY_EVER_INTRO_GAMEBOOST_FOLDER", true);
        this.val$dialog.dismiss();
    }
}
