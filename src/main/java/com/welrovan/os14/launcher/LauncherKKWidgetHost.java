package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own widgets (photo frame 8087, switches 8089, free style 8091, analog clock 8090,
 * boost 8092, digital clock 8093, battery 8096, search 8081) and the edit panel's three action
 * entries (-1000 system widgets, -1001 system actions, -1002 launcher shortcuts): their least
 * spans, previews and titles.
 */
public class LauncherKKWidgetHost {
    public static final Point MINSPAN_WIDGET = new Point(2, 2);
    public static final Point MINSPAN_SWITCH_WIDGET = new Point(4, 1);
    public static final Point MINSPAN_DIGITAL_CLOCK_WIDGET = new Point(4, 1);
    public static final Point MINSPAN_BATTERY = new Point(2, 2);

    /** The launcher's widgets that come before the built-in ones: the search bar, a row of 4 cells. */
    public static List<LauncherAppWidgetInfo> getKKWidgetInfo(Context context, boolean forEditMode) {
        List<LauncherAppWidgetInfo> widgets = new ArrayList<>();
        LauncherAppWidgetInfo search = new LauncherAppWidgetInfo(8081, 5);
        search.spanX = 4;
        search.spanY = 1;
        search.minSpanX = 4;
        search.minSpanY = 1;
        widgets.add(search);
        return widgets;
    }

    /** The edit panel's entry for the action id: one cell, of the launcher's own item type. */
    public static LauncherAppWidgetInfo getFackAction(int actionId) {
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(actionId,
                LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        info.spanX = 1;
        info.spanY = 1;
        info.minSpanX = 1;
        info.minSpanY = 1;
        return info;
    }

    /** The picture the edit panel shows for the widget or action. */
    public static int getPreviewImage(LauncherAppWidgetInfo info) {
        return info.appWidgetId < 0 ? R.drawable.kk_widget_action_preview : R.drawable.kk_widget_preview;
    }

    /** The name the edit panel shows under the widget or action. */
    public static String getWidgetTitle(LauncherAppWidgetInfo info) {
        Context context = LauncherAppState.getInstance().getContext();
        switch (info.appWidgetId) {
            case -1000:
                return context.getString(R.string.kk_widget_system_widgets);
            case -1001:
                return context.getString(R.string.kk_widget_system_actions);
            case -1002:
                return context.getString(R.string.kk_widget_shortcuts);
            case 8087:
                return context.getString(R.string.kk_widget_photo_frame);
            case 8089:
                return context.getString(R.string.kk_widget_switches);
            case 8090:
                return context.getString(R.string.kk_widget_analog_clock);
            case 8091:
                return context.getString(R.string.kk_widget_free_style);
            case 8092:
                return context.getString(R.string.kk_widget_boost);
            case 8093:
                return context.getString(R.string.kk_widget_digital_clock);
            case 8096:
                return context.getString(R.string.kk_widget_battery);
            case 8081:
                return context.getString(R.string.kk_widget_search);
            default:
                return "";
        }
    }
}
