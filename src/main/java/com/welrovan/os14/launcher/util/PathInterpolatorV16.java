package com.welrovan.os14.launcher.util;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * A cubic-bezier interpolator from (0,0) to (1,1) through two control points.
 */
public class PathInterpolatorV16 implements Interpolator {
    private final Interpolator mInterpolator;

    public PathInterpolatorV16(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        mInterpolator = new PathInterpolator(path);
    }

    @Override
    public float getInterpolation(float input) {
        return mInterpolator.getInterpolation(input);
    }
}
