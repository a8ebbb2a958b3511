/*
 * Closes the result dialog when its dismiss button is tapped, and does nothing if the dialog is
 * already hidden.
 */
package com.welrovan.os14.lottery;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final LotteryActivity activity;

    DismissClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
