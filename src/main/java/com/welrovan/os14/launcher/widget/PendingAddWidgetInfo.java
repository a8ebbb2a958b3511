/*
 * Describes a widget waiting to be added, filled from either an already placed launcher widget or
 * a widget provider description. The two constructors fill the same inherited fields (item type,
 * user, component, spans and minimum spans) from different sources. Only one of widgetInfo or info
 * is set, depending on which constructor ran, so readers must check which one is non-null.
 */
package com.welrovan.os14.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.welrovan.os14.launcher.LauncherAppWidgetInfo;
import com.welrovan.os14.launcher.LauncherAppWidgetProviderInfo;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.launcher.PendingAddItemInfo;
import com.welrovan.os14.launcher.compat.AppWidgetManagerCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;

public class PendingAddWidgetInfo extends PendingAddItemInfo {
    public AppWidgetHostView boundWidget;
    public Bundle bindOptions = null;
    public LauncherAppWidgetInfo widgetInfo;
    public int previewImage;
    public LauncherAppWidgetProviderInfo info;

    public PendingAddWidgetInfo(Context context, LauncherAppWidgetInfo widgetInfo) {
        this.itemType = widgetInfo.itemType;
        this.widgetInfo = widgetInfo;
        // The user is always the current process's own user handle, whatever user the wrapped
        // widget came from.
        this.user = UserHandleCompat.myUserHandle();
        // The component name combines this app's own package with the widget id written as a
        // string, e.g. id 42 gives class name "42".
        this.componentName = new ComponentName(context.getPackageName(), widgetInfo.appWidgetId + "");
        this.previewImage = LauncherKKWidgetHost.getPreviewImage(widgetInfo);
        LauncherKKWidgetHost.getPreviewImage(widgetInfo);
        this.spanX = widgetInfo.spanX;
        this.spanY = widgetInfo.spanY;
        this.minSpanX = widgetInfo.minSpanX;
        this.minSpanY = widgetInfo.minSpanY;
    }

    public PendingAddWidgetInfo(Context context, LauncherAppWidgetProviderInfo info) {
        // Custom widgets get item type 5 and all other providers get 4.
        this.itemType = info.isCustomWidget ? 5 : 4;
        this.info = info;
        // The user comes from the provider through AppWidgetManagerCompat.
        this.user = AppWidgetManagerCompat.getInstance(context).getUser(info);
        this.componentName = info.provider;
        this.previewImage = info.previewImage;
        this.spanX = info.spanX;
        this.spanY = info.spanY;
        this.minSpanX = info.minSpanX;
        this.minSpanY = info.minSpanY;
    }
}
