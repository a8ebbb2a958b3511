package com.welrovan.os14.launcher.icon;

/**
 * Per-row fit values of one candidate shape while an icon's outline is scanned.
 */
public class ShapeCheck {
    public final float[] values;

    public ShapeCheck(int size) {
        values = new float[size];
    }

    /** Keeps the largest fit value seen for the row or column. */
    public void record(int coord, float value) {
        if (value > values[coord]) {
            values[coord] = value;
        }
    }
}
