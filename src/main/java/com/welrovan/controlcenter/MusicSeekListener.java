package com.welrovan.controlcenter;

import android.widget.SeekBar;

/**
 * The music page's volume bar (0..255): a drag sets the media volume and the media sliders follow.
 */
class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    MusicSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Utils.BrightnessVolumeHelper.setVolume(panel.context, 4, progress * 100 / 255);
            panel.volumeControl.setProgress(progress * 100 / 255);
            panel.mediaVolumeView.setProgress(progress * 100 / 255);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
