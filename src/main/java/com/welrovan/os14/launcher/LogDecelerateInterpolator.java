package com.welrovan.os14.launcher;

import android.animation.TimeInterpolator;

/**
 * Decelerates along 1 - base^-t, plus a linear drift, scaled so that it ends at 1.
 */
public class LogDecelerateInterpolator implements TimeInterpolator {

    private final int mBase;
    private final int mDrift;
    private final float mLogScale;

    public LogDecelerateInterpolator(int base, int drift) {
        mBase = base;
        mDrift = drift;
        mLogScale = 1f / computeLog(1, mBase, mDrift);
    }

    static float computeLog(float t, int base, int drift) {
        return (float) -Math.pow(base, -t) + 1 + (drift * t);
    }

    @Override
    public float getInterpolation(float t) {
        return Float.compare(t, 1f) == 0 ? 1f : computeLog(t, mBase, mDrift) * mLogScale;
    }
}
