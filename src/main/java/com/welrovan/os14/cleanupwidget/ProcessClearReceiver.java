/*
 * Handles a tap on the cleanup widget. It pauses the periodic widget updates and kills background
 * apps on one thread. On another thread it animates the widget's progress bar down to zero and
 * back up to the new usage, then restarts the updates. The starting value and the used memory
 * before the clear come from preferences the update service writes each tick, and the drop in used
 * memory becomes the toast. goAsync keeps the broadcast alive until that toast is posted on the
 * main thread.
 */
package com.welrovan.os14.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

import common.stats.core.util.AnalyticsUtil;

public class ProcessClearReceiver extends BroadcastReceiver {
    private ComponentName componentName;
    private AppWidgetManager widgetManager;
    private RemoteViews remoteViews;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Stopping the service cancels its timer, so its ticks do not overwrite the progress bar
        // while this animation runs.
        context.stopService(new Intent(context, UpdateWidgetService.class));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs in parallel with the animation below; nothing waits for it to finish.
                MemoryUtils.killBackgroundApps(context);
            }
        }).start();

        componentName = new ComponentName(context, CleanupWidget.class);
        widgetManager = AppWidgetManager.getInstance(context);
        remoteViews = new RemoteViews(context.getPackageName(), 
                com.welrovan.os14.launcher.R.layout.cleanup_widget);

        // The animation sleeps between its steps, so it runs on its own thread while the
        // broadcast is held open; the toast is shown on the main thread.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Animate the progress down from the last stored value to zero
                SharedPreferences sp = context.getSharedPreferences(
                        UpdateWidgetService.CLEANUP_WIDGET_PREF, Context.MODE_PRIVATE);
                // The stored ratio runs from 0 to 1, so 0.73 starts the bar at 73. With no stored
                // value it starts at 0, and the downward loop draws a single frame.
                int cur = Math.round(100 * sp.getFloat("progress", 0));
                // Each step sleeps 20 ms, so 73 steps take about 1.5 s.
                for ( ; cur >= 0; cur--) {
                    remoteViews.setProgressBar(com.welrovan.os14.launcher.R.id.progress_bar, 100, cur, false);
                    widgetManager.updateAppWidget(componentName, remoteViews);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                long total = MemoryUtils.getTotalMemory();
                long available = MemoryUtils.getAvailableMemory(context);
                float percent = (total - available) / (float) total;

                // Animate the progress back up to the current usage
                for (cur = 0 ; cur <= Math.round(100*percent); cur++) {
                    remoteViews.setProgressBar(com.welrovan.os14.launcher.R.id.progress_bar, 100, cur, false);
                    widgetManager.updateAppWidget(componentName, remoteViews);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Restarting the service brings back its timer, whose first tick comes a second
                // later and refreshes the same views.
                context.startService(new Intent(context, UpdateWidgetService.class));

                // Set new values for the Widget Views

                long usdMemSize = MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory(context);

                remoteViews.setTextViewText(com.welrovan.os14.launcher.R.id.used_memory, context.getString(R.string.used_memory_format, Utils.PrefsUtils.formatFileSize(usdMemSize)));
                remoteViews.setTextViewText(com.welrovan.os14.launcher.R.id.free_memory, context.getString(R.string.free_memory_format, MemoryUtils.getFormattedAvailMemory(context)));

                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        UpdateWidgetService.CLEANUP_WIDGET_PREF, Context.MODE_PRIVATE);

                // Both values are shifted to whole MB before subtracting. If the last tick stored
                // 2,147,483,648 bytes (2048 MB) and 1,800 MB are now used, the toast reports 248,
                // and zero or less shows the memory-full message instead.
                float usedMemMb = (MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory(context)) >> 20;
                long RemainMemorySize = sharedPreferences.getLong(UpdateWidgetService.REMAIN_MEMORY_SIZE, 0);
                final float totalRemoveSize = (RemainMemorySize >> 20) - usedMemMb;

                // Update the widget.
                widgetManager.updateAppWidget(componentName, remoteViews);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast clean_toast;
                        if ((int) totalRemoveSize <= 0) {
                            clean_toast = Toast.makeText(context, R.string.memory_full, Toast.LENGTH_SHORT);
                        } else {
                            clean_toast = Toast.makeText(context, context.getString(R.string.mem_clear_tip_dynamic, (int) totalRemoveSize), Toast.LENGTH_SHORT);
                        }
                        clean_toast.show();
                        // Ends the hold taken by goAsync; this runs only after both animations and
                        // the toast.
                        pendingResult.finish();
                    }
                });
            }
        }).start();
    }
}
