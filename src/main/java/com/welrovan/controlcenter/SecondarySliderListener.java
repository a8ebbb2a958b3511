/*
 * Copies the second progress value reported by a slider into brightnessTotalView.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class SecondarySliderListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;

    @Override
    public void onProgressChanged(int i, int i2) {
        this.panel.brightnessTotalView.setProgress(i2);
    }

    SecondarySliderListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
