/*
 * Sends the user to the system accessibility settings screen and then closes the dialog this
 * button belongs to.
 */
package app.battery.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class AccessibilitySettingsListener implements View.OnClickListener {
    final BatteryFragment owner;
    final Dialog dialog;

    AccessibilitySettingsListener(BatteryFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Request code 1; any result is delivered to the owning fragment.
        owner.startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
