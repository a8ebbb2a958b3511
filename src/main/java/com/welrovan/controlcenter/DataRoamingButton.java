/*
 * Data-roaming tile whose openSettings and toggle do the same thing. Each opens the system
 * data-roaming settings through the safe-start helper and then closes the panel.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class DataRoamingButton extends switchbutton.DataRoamingSwitch {
    final ControlCenterPanel controlCenterPanel;

    DataRoamingButton(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.SystemHelper.startActivitySafely(getHostContext(), intent);

        this.controlCenterPanel.closePanel();
    }

    @Override
    public void toggle() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // toggle never calls the parent toggle, so the tile itself switches nothing here.
        Utils.SystemHelper.startActivitySafely(getHostContext(), intent);

        this.controlCenterPanel.closePanel();
    }
}
