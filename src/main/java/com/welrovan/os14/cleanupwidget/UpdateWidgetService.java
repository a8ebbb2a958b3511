/*
 * Keeps the cleanup widget current while the service runs. A timer refreshes the used and free
 * memory texts and the progress bar, and records the used bytes and the usage ratio in shared
 * preferences for the clear receiver to read. The widget provider and the clear receiver start and
 * stop it, and stopping it cancels the timer.
 */
package com.welrovan.os14.cleanupwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.welrovan.os14.launcher.R;

import java.util.Timer;
import java.util.TimerTask;

import common.stats.core.util.AnalyticsUtil;

public class UpdateWidgetService extends Service {

    public static final String CLEANUP_WIDGET_PREF = "cleanup_widget_pref";
    public static final String REMAIN_MEMORY_SIZE = "RemainMemorySize";
    private ComponentName componentName;
    private AppWidgetManager widgetManager;
    private RemoteViews remoteViews;
    private Intent launchIntent;
    private PendingIntent pendingIntent;

    /**
     * Static, so they are shared by every instance; onDestroy cancels and clears them.
     */
    private static Timer timer;
    private static TimerTask timerTask;

    public static void startUpdates(Context context) {
        context.startService(new Intent(context, UpdateWidgetService.class));
    }

    public static void stopUpdates(Context context) {
        context.stopService(new Intent(context, UpdateWidgetService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        componentName = new ComponentName(getApplicationContext(), CleanupWidget.class);
        remoteViews = new RemoteViews(getApplication().getPackageName(), com.welrovan.os14.launcher.R.layout.cleanup_widget);

        launchIntent = new Intent(this , ProcessClearReceiver.class);
        launchIntent.setAction("com.welrovan.os14..cleanupwidget_ProcessClear");
        // Broadcast to the clear receiver, attached to the widget's background view on every tick.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, launchIntent, 0);

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                long total = MemoryUtils.getTotalMemory();
                long available = MemoryUtils.getAvailableMemory(getApplicationContext());
                long memory = total - available;
                remoteViews.setTextViewText(R.id.used_memory, getString(R.string.used_memory_format, Utils.PrefsUtils.formatFileSize(memory)));
                remoteViews.setTextViewText(R.id.free_memory, getString(R.string.free_memory_format, MemoryUtils.getFormattedAvailMemory(getApplicationContext())));

                // Both values are committed synchronously each tick. REMAIN_MEMORY_SIZE holds used
                // bytes, which the clear receiver takes as the before-clear figure for its toast.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                        UpdateWidgetService.CLEANUP_WIDGET_PREF, Context.MODE_PRIVATE);
                // set used memory size

                sharedPreferences.edit().putLong(REMAIN_MEMORY_SIZE , memory).commit();

                // The ratio runs from 0 to 1, is stored as "progress" and seeds the clear
                // receiver's downward animation; 2 GB used of 4 GB gives 0.5 and a bar at 50.
                float percent = memory / (float) total;
                sharedPreferences.edit().putFloat("progress", percent).commit();

                // Tapping the widget triggers a process clear
                remoteViews.setOnClickPendingIntent(R.id.boostBg, pendingIntent);

                // Update the progress bar.
                remoteViews.setProgressBar(com.welrovan.os14.launcher.R.id.progress_bar, 100, Math.round(percent * 100), false);

                // Update failures are ignored, and the next tick tries again with the same views.
                try {
                    widgetManager.updateAppWidget(componentName, remoteViews);
                } catch (Exception e) {
                }
            }
        };
        // First tick after 1 s, then every 10 s. onCreate runs once per service lifetime, so
        // repeated start calls do not add timers.
        timer.scheduleAtFixedRate(timerTask, 1000, 10000);
    }


    @Override
    public void onDestroy() {
        timer.cancel();
        timer = null;
        timerTask = null;
        super.onDestroy();
    }

}
