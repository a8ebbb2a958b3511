/*
 * Airplane-mode tile that closes the control center panel right after either opening the
 * airplane-mode settings screen or running the inherited toggle.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

class AirplaneModeButton extends switchbutton.AirplaneModeSwitch {
    final ControlCenterPanel controlCenterPanel;

    AirplaneModeButton(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void openSettings() {
        // NEW_TASK lets the settings screen start from a context that may not be an activity.
        getHostContext().startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        this.controlCenterPanel.closePanel();
    }

    @Override
    public void toggle() {
        super.toggle();
        this.controlCenterPanel.closePanel();
    }
}
