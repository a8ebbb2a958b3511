/*
 * Snaps the desktop icon size seek bar to whole steps while it moves, and caps how many steps a
 * tall desktop grid may reach. The result is kept in LauncherSetting.mDesktopIconSize and written
 * back to the bar.
 */
package com.welrovan.os14.launcher;

import android.widget.SeekBar;

import com.welrovan.os14.launcher.setting.data.SettingData;

class LauncherSetting$101 implements SeekBar.OnSeekBarChangeListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$101(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress below calls this method again. On that call progress equals the stored
        // mDesktopIconSize, so the guard stops the loop.
        if (this.this$0.mDesktopIconSize != progress) {
            LauncherSetting launcherSetting = this.this$0;
            int mIconPart = launcherSetting.mIconPart;
            // Step width in progress units; mIconPart must be positive and no larger than the
            // bar's max, or the divisions below have a zero divisor. Example: max 100 with
            // mIconPart 10 gives steps of 10.
            int iScrollProgress = seekBar.getMax() / mIconPart;
            int progress2 = seekBar.getProgress() / iScrollProgress;
            int value = seekBar.getProgress() % iScrollProgress;
            int mIconPart2 = 8;
            int dy;
            // Rounds to the nearest step. Progress 47 gives index 4 with remainder 7, and 7 is at
            // least 5, so the index becomes 5.
            if (value >= iScrollProgress / 2) {
                progress2++;
            }
            int mDestRow = SettingData.getDesktopGridRow(this.this$0.getApplicationContext());
            // Tall grids allow fewer size steps, depending on how many more rows than columns there are
            if (mDestRow > 5) {
                // Rows minus columns. A difference of 1 caps the step index at 5, a difference of
                // 0 or less caps it at 4, and a difference of 2 or more keeps the default cap of
                // 8.
                int i = mDestRow - SettingData.getDesktopGridColumn(this.this$0.getApplicationContext());
                if (i < 2) {
                    if (i == 1) {
                        dy = 5;
                    } else {
                        dy = 4;
                    }
                    mIconPart2 = dy;
                }
            }
            // Uses the smaller of the rounded index and the cap. In the example, index 5 under cap
            // 8 stays 5.
            if (progress2 <= mIconPart2) {
                mIconPart2 = progress2;
            }
            // Converts the step index back to progress units: 5 × 10 = 50. Values within half a
            // step of either end are then pinned to 0 or to max.
            int mCurrentPart = mIconPart2 * iScrollProgress;
            if (mCurrentPart <= iScrollProgress / 2) {
                mCurrentPart = 0;
            } else if (mCurrentPart > seekBar.getMax() - iScrollProgress / 2) {
                mCurrentPart = seekBar.getMax();
            }
            this.this$0.mDesktopIconSize = mCurrentPart;
            seekBar.setProgress(this.this$0.mDesktopIconSize);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
