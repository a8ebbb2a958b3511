/*
 * Animates one CellLayout's background alpha for page index i by mixing the workspace's old and
 * new alpha arrays, which are read again on each frame.
 */
package com.welrovan.os14.launcher;

/**
 * 动画
 * 设置CellLayout的背景透明度
 */
class Workspace$14 extends LauncherAnimatorUpdateListener {
    final Workspace workspace;
    final int i;
    final CellLayout cl;

    Workspace$14(Workspace workspace, int i, CellLayout cellLayout) {
        this.workspace = workspace;
        this.i = i;
        this.cl = cellLayout;
    }

    @Override
    public void onAnimationUpdate(float old, float now) {
        // Skips the frame instead of throwing when i is past the end of either array, e.g. i = 3
        // with an array of length 3.
        if (this.i >= workspace.mOldBackgroundAlphas.length || this.i >= workspace.mNewBackgroundAlphas.length)
            return;
        this.cl.setBackgroundAlpha(old * workspace.mOldBackgroundAlphas[this.i] + now * workspace.mNewBackgroundAlphas[this.i]);
    }
}
