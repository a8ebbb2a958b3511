/*
 * Button handler that dismisses the given dialog and nothing else; the owner argument is accepted
 * but not stored.
 */
package app.battery.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final Dialog dialog;

    DismissDialogListener(BatteryFragment owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
