package com.welrovan.mirror;

import android.widget.SeekBar;

/**
 * The exposure slider's listener: every change resets the idle timer, then sets the exposure.
 */
class ExpandClickListener implements SeekBar.OnSeekBarChangeListener {
    final MirrorActivity activity;

    ExpandClickListener(MirrorActivity mirrorActivity) {
        activity = mirrorActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MirrorActivity.IdleTimer.resetTimer(activity.idleTimer);
        activity.setExposure(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
