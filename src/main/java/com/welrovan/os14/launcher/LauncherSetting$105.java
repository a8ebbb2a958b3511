package com.welrovan.os14.launcher;

import android.widget.SeekBar;

/**
 * Snaps the folder title size seek bar while it moves. It passes mTitlePart to
 * LauncherSetting.snapProgressToPart and keeps the snapped value in mFolderTitleSize.
 */
class LauncherSetting$105 implements SeekBar.OnSeekBarChangeListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$105(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress below fires this callback again with the snapped value. That value equals
        // mFolderTitleSize, so the second call does nothing.
        if (this.this$0.mFolderTitleSize != progress) {
            this.this$0.mFolderTitleSize = LauncherSetting.snapProgressToPart(this.this$0, seekBar, this.this$0.mTitlePart);
            seekBar.setProgress(this.this$0.mFolderTitleSize);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
