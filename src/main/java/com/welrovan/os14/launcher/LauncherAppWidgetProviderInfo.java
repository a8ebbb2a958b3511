package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/** A system widget's provider with the cells it takes on the desktop. */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
    /** Whether the widget is one of the launcher's own (item type 5) rather than a system one (4). */
    public boolean isCustomWidget = false;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;

    /** The provider's copy, with its usual and least spans worked out. */
    public LauncherAppWidgetProviderInfo(Context context, AppWidgetProviderInfo info) {
        provider = info.provider;
        label = info.label;
        icon = info.icon;
        previewImage = info.previewImage;
        configure = info.configure;
        minWidth = info.minWidth;
        minHeight = info.minHeight;
        minResizeWidth = info.minResizeWidth;
        minResizeHeight = info.minResizeHeight;
        resizeMode = info.resizeMode;
        int[] span = Launcher.getSpanForWidget(context, info);
        int[] minSpan = Launcher.getMinSpanForWidget(context, info);
        spanX = span[0];
        spanY = span[1];
        minSpanX = minSpan[0];
        minSpanY = minSpan[1];
    }
}
