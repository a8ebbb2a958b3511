package com.welrovan.os14.launcher.notificationbadge;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import services.MusicNotificationListenerService;

/**
 * Listens to the posted notifications: keeps the count of each package's active notifications
 * for the icon badges, tells the status bar which app icons to show, and hands the notification
 * centre its notifications and the playing media session. It is also the control centre's music
 * service (ControlCenterPanel.musicServiceClass).
 */
public class ShowBadgeListenerService extends MusicNotificationListenerService {
    /** The connected service, or null while notification access is off. */
    public static ShowBadgeListenerService myService;
    /** Set when the user closed the media controls in the notification centre. */
    public static boolean isGoneMpController;

    /** Sent with EXTRA_PACKAGE and EXTRA_COUNT whenever a package's badge count changes. */
    public static final String ACTION_BADGE_CHANGED = "com.welrovan.os14.launcher.action_notification_badge_changed";
    public static final String EXTRA_PACKAGE = "extra_badge_package";
    public static final String EXTRA_COUNT = "extra_badge_count";
    /** Sent by the badge settings screens, and by the launcher once its icons are bound, to have the counts sent again. */
    public static final String ACTION_REGISTER = "com.welrovan.os14.launcher.action_register_notification_listener";

    private static final HashMap<String, Integer> sCounts = new HashMap<>();
    private MediaController mMediaController;
    private final MediaController.Callback mMediaCallback = new MediaController.Callback() {
        @Override
        public void onSessionDestroyed() {
            mMediaController = null;
        }
    };
    private final BroadcastReceiver mRegisterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAll();
        }
    };

    /** The number of badge-worthy notifications the package has now. */
    public static int getBadgeCount(String packageName) {
        synchronized (sCounts) {
            Integer count = sCounts.get(packageName);
            return count == null ? 0 : count;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mRegisterReceiver, new IntentFilter(ACTION_REGISTER));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mRegisterReceiver);
        if (myService == this) {
            myService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = this;
        refreshAll();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        if (myService == this) {
            myService = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null && OverlayService.instance != null && OverlayService.instance.notificationCenterView != null) {
            OverlayService.instance.notificationCenterView.onNotificationPosted(sbn);
        }
        if (sbn == null || !isBadgeWorthy(sbn)) {
            return;
        }
        updateCount(sbn.getPackageName(), getActiveNotifications(), false);
        Intent intent = statusBarIntent(sbn.getPackageName());
        intent.putExtra("extra_notification_icon_id", sbn.getNotification().icon);
        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        if (OverlayService.instance != null && OverlayService.instance.notificationCenterView != null) {
            OverlayService.instance.notificationCenterView.loadActiveNotifications();
        }
        if (updateCount(sbn.getPackageName(), getActiveNotifications(), false) == 0) {
            sendBroadcast(statusBarIntent(sbn.getPackageName()).putExtra("extra_notification_icon_clean", true));
        }
    }

    /** Counts again from the active notifications and sends every count. */
    private void refreshAll() {
        StatusBarNotification[] active;
        try {
            active = getActiveNotifications();
        } catch (SecurityException e) {
            return;
        }
        HashMap<String, Integer> old;
        synchronized (sCounts) {
            old = new HashMap<>(sCounts);
        }
        for (String packageName : old.keySet()) {
            updateCount(packageName, active, true);
        }
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                updateCount(sbn.getPackageName(), active, false);
            }
        }
    }

    /** Stores the package's count among the given notifications; tells the launcher of a change, or of any count if resend. */
    private int updateCount(String packageName, StatusBarNotification[] active, boolean resend) {
        int count = 0;
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (packageName.equals(sbn.getPackageName()) && isBadgeWorthy(sbn)) {
                    count++;
                }
            }
        }
        Integer old;
        // Once apps to badge were chosen (pref_show_badge_apps), the others' icons show no count.
        String chosen = SettingData.getShowBadgeApps(this);
        int badge = chosen.isEmpty() || Arrays.asList(chosen.split(";")).contains(packageName) ? count : 0;
        synchronized (sCounts) {
            old = badge == 0 ? sCounts.remove(packageName) : sCounts.put(packageName, badge);
        }
        if (resend || (old == null ? badge != 0 : old != badge)) {
            sendBroadcast(new Intent(ACTION_BADGE_CHANGED).setPackage(getPackageName())
                    .putExtra(EXTRA_PACKAGE, packageName).putExtra(EXTRA_COUNT, badge));
        }
        return count;
    }

    /** Ongoing notifications and group summaries are not counted. */
    private static boolean isBadgeWorthy(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        return !sbn.isOngoing() && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0;
    }

    private Intent statusBarIntent(String packageName) {
        return new Intent(getPackageName() + ".accessibility.CHANGE_NOTIFICATION")
                .setPackage(getPackageName())
                .putExtra("extra_notification_package", packageName);
    }

    /** The controller of the media session playing now, or null. */
    public MediaController getMediaController() {
        if (mMediaController == null) {
            registerCallbackAgain();
        }
        return mMediaController;
    }

    /** Looks up the active media session again and follows it. */
    public void registerCallbackAgain() {
        try {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            List<MediaController> sessions = manager.getActiveSessions(new ComponentName(this, ShowBadgeListenerService.class));
            if (mMediaController != null) {
                mMediaController.unregisterCallback(mMediaCallback);
            }
            mMediaController = sessions.isEmpty() ? null : sessions.get(0);
            if (mMediaController != null) {
                mMediaController.registerCallback(mMediaCallback);
                isGoneMpController = false;
            }
        } catch (SecurityException e) {
            mMediaController = null;
        }
    }

    /** Hides the media controls until a session is looked up again. */
    public void closeMpController() {
        isGoneMpController = true;
    }

    /** Sends a media key (KeyEvent code) to the playing app, down then up. */
    @Override
    public void sendMusicKeyEvent(int keyCode) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
