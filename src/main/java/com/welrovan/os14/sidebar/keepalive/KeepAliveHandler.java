package com.welrovan.os14.sidebar.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.welrovan.os14.launcher.R;

/**
 * Keeps a long-running service of the launcher alive: from Android 8 on, a started service is
 * stopped soon after the app leaves the screen unless it runs in the foreground, so the service is
 * put in the foreground under a silent, minimum-importance notification.
 */
public class KeepAliveHandler {
    private static final String CHANNEL_ID = "launcher_keep_alive";
    private static final int NOTIFICATION_ID = 0x4b41;
    private final Context context;

    public KeepAliveHandler(Context context) {
        this.context = context;
    }

    public void keepAlive(Service service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .build();
        try {
            service.startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
        }
    }
}
