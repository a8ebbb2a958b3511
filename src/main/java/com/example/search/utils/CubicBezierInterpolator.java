package com.example.search.utils;

import android.animation.TimeInterpolator;

/**
 * A cubic Bézier easing curve from (0,0) to (1,1) through the two given control points.
 */
public class CubicBezierInterpolator implements TimeInterpolator {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        float low = 0f;
        float high = 1f;
        float t = input;
        for (int i = 0; i < 20; i++) {
            t = (low + high) / 2;
            if (bezier(t, x1, x2) < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, y1, y2);
    }
}
