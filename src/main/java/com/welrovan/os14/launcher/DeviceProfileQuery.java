/*
 * Pairs a float value with a minimum width and height stored together as a PointF.
 */
package com.welrovan.os14.launcher;

import android.graphics.PointF;

class DeviceProfileQuery {
    float value;
    PointF dimens;

    DeviceProfileQuery(float minWidth, float minHeight, float value) {
        this.value = value;
        dimens = new PointF(minWidth, minHeight);
    }
}
