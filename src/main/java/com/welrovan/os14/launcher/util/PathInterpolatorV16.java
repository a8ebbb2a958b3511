package com.welrovan.os14.launcher.util;

import android.view.animation.PathInterpolator;

/**
 * A cubic-bezier interpolator from (0,0) to (1,1) through two control points.
 */
public class PathInterpolatorV16 extends PathInterpolator {

    public PathInterpolatorV16(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
