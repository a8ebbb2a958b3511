package com.welrovan.os14.widget;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppWidgetInfo;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.switchwidget.SwitchWidgetHostView;
import com.welrovan.os14.widget.clock.AnalogClockWidgetView;
import com.welrovan.os14.widget.freestyle.FreeStyleWidgetView;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;
import com.welrovan.os14.widget.search.SearchBarView;
import com.welrovan.os14.widget.weather.ClockWidgetHostView;
import com.welrovan.os14.widget.weather.WeatherWidgetHostView;

/**
 * Makes the view of one of the launcher's own widgets (item type 5) from the id of its kind; the
 * widgets that keep settings per widget get the item's id.
 */
public class KKWidgetFactory {

    /** The widget's view, or null for a kind that has no view. */
    public static LauncherKKWidgetHostView createView(Launcher launcher, LauncherAppWidgetInfo info) {
        switch (info.appWidgetId) {
            case 8080:
                return new CleanupWidgetView(launcher);
            case 8081:
                return new SearchBarView(launcher);
            case 8083:
                return new WeatherWidgetHostView(launcher);
            case 8087:
                return new RahmenWidgetView(launcher, (int) info.id);
            case 8089:
                return new SwitchWidgetHostView(launcher, (int) info.id);
            case 8090:
                return new AnalogClockWidgetView(launcher);
            case 8091:
                return new FreeStyleWidgetView(launcher, (int) info.id);
            case 8092:
                return new ClearViewIconCircle(launcher);
            case 8093:
                return new ClockWidgetHostView(launcher);
            case 8096:
                return new BatteryWidgetView(launcher);
            default:
                return null;
        }
    }
}
