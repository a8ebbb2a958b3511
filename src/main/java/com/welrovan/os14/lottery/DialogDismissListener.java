/*
 * Restarts the spin-button pulse cycle five seconds after the result dialog closes. Any pending
 * pulse is removed first, so only one schedule runs.
 */
package com.welrovan.os14.lottery;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final LotteryActivity activity;

    DialogDismissListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.handler.removeCallbacks(activity.pulseRunnable);
        activity.handler.postDelayed(activity.pulseRunnable, 5 * 1000);
    }
}
