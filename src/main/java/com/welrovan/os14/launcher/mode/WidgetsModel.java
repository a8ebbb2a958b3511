package com.welrovan.os14.launcher.mode;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.ArrayList;

/**
 * The system widgets installed, as the loader reads them for the launcher.
 */
public class WidgetsModel {
    public final ArrayList<AppWidgetProviderInfo> widgets;

    public WidgetsModel(Context context) {
        widgets = new ArrayList<>(AppWidgetManager.getInstance(context).getInstalledProviders());
    }
}
