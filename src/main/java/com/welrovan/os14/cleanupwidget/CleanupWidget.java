package com.welrovan.os14.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class CleanupWidget extends AppWidgetProvider {

    /**
     * Every broadcast the provider receives, not only updates, asks for the service, except the one
     * sent when the last widget is removed, which stops it, so the timer
     * is running whenever a widget exists.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            UpdateWidgetService.stopUpdates(context);
            return;
        }

        // Start the service that keeps the widget updated
        UpdateWidgetService.startUpdates(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removing widget instances stops the timer service.
        UpdateWidgetService.stopUpdates(context);
    }
}
