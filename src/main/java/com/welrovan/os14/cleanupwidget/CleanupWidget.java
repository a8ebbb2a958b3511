package com.welrovan.os14.cleanupwidget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class CleanupWidget extends AppWidgetProvider {

    /**
     * Every broadcast the provider receives, not only updates, asks for the service, so the timer
     * is running whenever a widget exists.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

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
