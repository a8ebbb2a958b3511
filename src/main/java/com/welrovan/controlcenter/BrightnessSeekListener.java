/*
 * Mirrors seek bar movement as a percentage in two panel views, and sends a brightness value once
 * the user lifts their finger.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel controlCenterPanel;

    BrightnessSeekListener(ControlCenterPanel controlCenterPanel) {
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Seek range 0..255 is shown as a percentage
        this.controlCenterPanel.brightnessControl.setProgress(i * 100 / 255);
        // Integer division truncates: a raw 128 gives 12800 / 255 = 50, and 255 gives 100.
        this.controlCenterPanel.brightnessTotalView.setProgress(i * 100 / 255);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Brightness is written only at the final position, with the same scaling, so dragging
        // does not write it at every step.
        Utils.BrightnessUtil.setBrightness(this.controlCenterPanel.context, seekBar.getProgress() * 100 / 255);
    }
}
