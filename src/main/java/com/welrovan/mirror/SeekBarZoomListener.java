/*
 * Forwards each zoom slider change, whether from the user or from drags on the preview, to setZoom
 * after resetting the idle timer.
 */
package com.welrovan.mirror;

import android.widget.SeekBar;

class SeekBarZoomListener implements SeekBar.OnSeekBarChangeListener {
    final MirrorActivity activity;

    SeekBarZoomListener(MirrorActivity mirrorActivity) {
        activity = mirrorActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MirrorActivity.IdleTimer.resetTimer(activity.idleTimer);
        activity.setZoom(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
