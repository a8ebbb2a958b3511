/*
 * Blends one CellLayout's background alpha between two values captured at construction, recomputed
 * on every animation update.
 */
package com.welrovan.os14.launcher;

/**
 * 动画
 * 按动画进度混合当前与新的背景透明度
 */
class Workspace$11 extends LauncherAnimatorUpdateListener {
    final CellLayout cl;
    final float currentAlpha;
    final float newBackgroundAlpha;

    Workspace$11(Workspace workspace, CellLayout cellLayout, float currentAlpha, float newBackgroundAlpha) {
        this.cl = cellLayout;
        this.currentAlpha = currentAlpha;
        this.newBackgroundAlpha = newBackgroundAlpha;
    }

    @Override
    public void onAnimationUpdate(float old, float now) {
        // Weighted sum: with old 0.75, now 0.25, currentAlpha 0.2 and newBackgroundAlpha 1.0 the
        // alpha becomes 0.15 + 0.25 = 0.4.
        cl.setBackgroundAlpha(this.currentAlpha * old + this.newBackgroundAlpha * now);
    }
}
