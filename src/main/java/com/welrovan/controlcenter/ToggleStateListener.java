/*
 * Records a switch's checked state in the control preferences, then sets the panel's
 * darkModeEnabled flag to true whichever way the switch moved.
 */
package com.welrovan.controlcenter;

import android.widget.CompoundButton;

class ToggleStateListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel controlCenterPanel;

    ToggleStateListener(ControlCenterPanel controlCenterPanel) {
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            // Both branches pass the checked value itself, so the stored state always equals z.
            Utils.ControlPrefs.setToggleState(this.controlCenterPanel.context, true);
        } else {
            Utils.ControlPrefs.setToggleState(this.controlCenterPanel.context, false);
        }
        this.controlCenterPanel.darkModeEnabled = true;
    }
}
