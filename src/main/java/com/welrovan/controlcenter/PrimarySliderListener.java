/*
 * Mirrors a slider's second progress value into brightnessControl and refreshes the brightness
 * icon to match.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class PrimarySliderListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    @Override
    public void onProgressChanged(int i, int i2) {
        this.panel.brightnessControl.setProgress(i2);
        this.panel.updateBrightnessIcon(i2);
    }

    PrimarySliderListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
