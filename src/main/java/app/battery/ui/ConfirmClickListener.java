/*
 * Confirm button handler: calls BatteryFragment.openAppSettings for the owner fragment, then
 * dismisses the dialog.
 */
package app.battery.ui;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final BatteryFragment owner;
    final Dialog dialog;

    ConfirmClickListener(BatteryFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BatteryFragment.openAppSettings(owner);
        dialog.dismiss();
    }
}
