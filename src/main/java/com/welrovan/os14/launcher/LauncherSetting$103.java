package com.welrovan.os14.launcher;

import android.widget.SeekBar;

/**
 * Seek bar listener whose three callbacks do nothing, so the bar moves freely without snapping or
 * saving. The LauncherSetting passed to the constructor is not kept.
 */
class LauncherSetting$103 implements SeekBar.OnSeekBarChangeListener {
    LauncherSetting$103(LauncherSetting launcherSetting) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
