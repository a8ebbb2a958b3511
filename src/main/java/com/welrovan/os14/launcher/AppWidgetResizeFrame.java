package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;

/** The sizes a system widget gets on the desktop for its cells. */
public class AppWidgetResizeFrame {

    /**
     * The widget's least and largest size in dp for the span, as the desktop's cells give them:
     * left/top the least width and height, right/bottom the largest.
     */
    public static Rect getWidgetSizeRanges(Context context, int spanX, int spanY, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        float density = context.getResources().getDisplayMetrics().density;
        int cellWidth = grid.availableWidthPx / Math.max(1, (int) grid.numColumns);
        int width = (int) (spanX * cellWidth / density);
        int height = (int) (spanY * grid.cellHeightPx / density);
        rect.set(width, height, width, height);
        return rect;
    }
}
