/*
 * Bluetooth tile. Opening its settings always closes the panel. Toggling closes the panel only
 * when the device brand contains none of the listed names.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

class BluetoothButton extends switchbutton.BluetoothSwitch {
    final ControlCenterPanel controlCenterPanel;

    BluetoothButton(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getHostContext().startActivity(intent);

        this.controlCenterPanel.closePanel();
    }

    @Override
    public void toggle() {
        // The inherited toggle runs first. The brand check below only decides whether the panel
        // closes afterwards.
        super.toggle();
        // The panel stays open on these brands
        if (!(Build.BRAND.contains("oneplus") || Build.BRAND.contains("OnePlus") || Build.BRAND.contains("Oneplus") || Build.BRAND.contains("motorola") || Build.BRAND.contains("samsung"))) {
            // This line runs only when no listed substring matches. contains is case-sensitive,
            // which is why one brand appears in three spellings.
            this.controlCenterPanel.closePanel();
        }
    }
}
