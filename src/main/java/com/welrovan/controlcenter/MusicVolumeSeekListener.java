package com.welrovan.controlcenter;

import android.widget.SeekBar;

/**
 * The music page's progress bar (0..255): releasing it seeks the track to that share of its length.
 */
class MusicVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    MusicVolumeSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Long duration = panel.musicDuration;
        if (panel.remoteController != null && duration != null && duration > 0) {
            panel.remoteController.seekTo(seekBar.getProgress() * duration / 255);
        }
    }
}
