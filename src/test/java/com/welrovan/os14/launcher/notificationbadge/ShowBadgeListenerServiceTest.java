package com.welrovan.os14.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ShowBadgeListenerServiceTest {

    private static StatusBarNotification post(ShowBadgeListenerService service, String pkg, int id, boolean ongoing) {
        Notification notification = new Notification.Builder(service, "c").setSmallIcon(android.R.drawable.star_on)
                .setOngoing(ongoing).build();
        shadowOf(service).addActiveNotification(pkg, id, notification);
        StatusBarNotification[] active = service.getActiveNotifications();
        StatusBarNotification sbn = active[active.length - 1];
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private static Intent lastBadgeBroadcast() {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if (ShowBadgeListenerService.ACTION_BADGE_CHANGED.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void countsFollowPostedAndRemovedNotificationsPerPackage() {
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        StatusBarNotification first = post(service, "com.mail", 1, false);
        StatusBarNotification second = post(service, "com.mail", 2, false);
        post(service, "com.music", 3, true);

        assertEquals(2, ShowBadgeListenerService.getBadgeCount("com.mail"));
        assertEquals(0, ShowBadgeListenerService.getBadgeCount("com.music"));
        assertEquals(2, lastBadgeBroadcast().getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, -1));

        service.cancelNotification(first.getKey());
        service.onNotificationRemoved(first);
        assertEquals(1, ShowBadgeListenerService.getBadgeCount("com.mail"));

        service.cancelNotification(second.getKey());
        service.onNotificationRemoved(second);
        Intent badge = lastBadgeBroadcast();
        assertEquals("com.mail", badge.getStringExtra(ShowBadgeListenerService.EXTRA_PACKAGE));
        assertEquals(0, badge.getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, -1));
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent statusBar = sent.get(sent.size() - 1);
        assertTrue(statusBar.getBooleanExtra("extra_notification_icon_clean", false));
        controller.destroy();
    }
}
