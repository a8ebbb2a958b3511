/*
 * Click handler that only dismisses the given dialog; the owner fragment passed in is not kept.
 */
package app.battery.ui;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CloseDialogListener(BatteryFragment owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
