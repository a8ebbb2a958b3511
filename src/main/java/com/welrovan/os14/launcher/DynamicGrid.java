package com.welrovan.os14.launcher;

import android.content.Context;

/**
 * Holds the device profile that fits the screen.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;
    private final float mMinWidth;
    private final float mMinHeight;

    public DynamicGrid(Context context, int minWidthPx, int minHeightPx, int widthPx, int heightPx,
            int awPx, int ahPx) {
        mMinWidth = minWidthPx;
        mMinHeight = minHeightPx;
        mProfile = new DeviceProfile(context, widthPx, heightPx, awPx, ahPx);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }

    @Override
    public String toString() {
        return "-------- DYNAMIC GRID ------- \nWd: " + mMinWidth + ", Hd: " + mMinHeight
                + ", W: " + mProfile.widthPx + ", H: " + mProfile.heightPx + " [r: " + mProfile.numRows
                + ", c: " + mProfile.numColumns + ", is: " + mProfile.iconSizePx + "]";
    }
}
