package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the panel's one-second tick (message 0): while a track plays it moves the elapsed time and
 * the progress bar.
 */
class MusicReadyListener extends Handler {
    final ControlCenterPanel panel;

    MusicReadyListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        Long duration = panel.musicDuration;
        if (msg.what != 0 || !panel.isPlaying || panel.remoteController == null || duration == null || duration <= 0) {
            return;
        }
        long position = panel.remoteController.getEstimatedMediaPosition();
        panel.elapsedText.setText(panel.formatDuration(position));
        panel.musicProgressBar.setProgress((int) (position * 255 / duration));
    }
}
