/*
 * Writes the system screen_brightness_mode setting from a switch: 1 (automatic) when checked, 0
 * (manual) when unchecked, through the panel's context.
 */
package com.welrovan.controlcenter;

import android.provider.Settings;
import android.widget.CompoundButton;

class BrightnessModeListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // Writing system settings needs the write-settings permission; without it putInt
            // throws SecurityException.
            Settings.System.putInt(this.panel.getContext().getContentResolver(), "screen_brightness_mode", 1);
        } else {
            Settings.System.putInt(this.panel.getContext().getContentResolver(), "screen_brightness_mode", 0);
        }
    }

    BrightnessModeListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
