package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

/**
 * A widget placed on the desktop: a system widget (by its app widget id and provider) or one of
 * the launcher's own widgets (item type 5, by the id of its kind).
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /** No widget id yet. */
    public static final int NO_ID = -1;

    /** The app widget id, or for the launcher's own widgets the id of its kind (8087 frame...). */
    public int appWidgetId = NO_ID;

    public ComponentName providerName;

    /** The widget's smallest size in pixels, as its provider tells. */
    public int minWidth = -1;
    public int minHeight = -1;

    /** The view showing the widget, once bound. */
    public AppWidgetHostView hostView = null;

    /** A widget of the kind (the item type: 4 system widget, 5 the launcher's own). */
    public LauncherAppWidgetInfo(int appWidgetId, int itemType) {
        this.itemType = itemType;
        this.appWidgetId = appWidgetId;
        spanX = -1;
        spanY = -1;
    }

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this(appWidgetId, LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET);
        this.providerName = providerName;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
        if (providerName != null) {
            values.put(LauncherSettings.Favorites.APPWIDGET_PROVIDER, providerName.flattenToString());
        }
    }

    @Override
    void unbind() {
        super.unbind();
        hostView = null;
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }
}
