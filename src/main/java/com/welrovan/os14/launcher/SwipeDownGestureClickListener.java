/*
 * Confirm action for a dialog: it sets the static Workspace.mSwipeGestureOn flag, saves "1" as the
 * action for the swipe-down gesture key, checks the given box, and disables and unchecks the
 * dark-icon box when one was passed, then closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

final class SwipeDownGestureClickListener implements View.OnClickListener {
    final Context context;
    final CheckBoxPreference pref_key;
    final CheckBoxPreference pref_dark_icon;
    final MaterialDialog dialog;

    //向下手势--dialog继续
    SwipeDownGestureClickListener(Context context, CheckBoxPreference preference, CheckBoxPreference preference2,
                                  MaterialDialog materialDialog) {
        this.context = context;
        this.pref_key = preference;
        this.pref_dark_icon = preference2;
        this.dialog = materialDialog;
    }

    public void onClick(View v) {
        Workspace.mSwipeGestureOn = true;
        SettingData.setGuestureAction(context, "pref_guesture_swipe_down", "1");
        pref_key.setChecked(true);
        // The dark-icon box may be null, in which case only the main box is checked.
        if (pref_dark_icon != null) {
            pref_dark_icon.setEnabled(false);
            pref_dark_icon.setChecked(false);
        }
        dialog.dismiss();
    }
}
