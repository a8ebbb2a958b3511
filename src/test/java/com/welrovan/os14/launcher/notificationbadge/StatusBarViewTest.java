package com.welrovan.os14.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.TimeZone;

/**
 * The launcher's own status bar: the ringer icon follows the ringer mode; a pull in its middle
 * opens the search; a posted notification's icon shows on it while the notification is there.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarViewTest {

    @Test
    public void showsSilentRingerAndMiddlePullOpensSearch() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarView bar = (StatusBarView) launcher.findViewById(R.id.status_clock);
        assertNotNull(bar);

        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView sound = (ImageView) bar.findViewById(R.id.sound);
        assertEquals(View.VISIBLE, sound.getVisibility());
        assertEquals(R.drawable.status_ringer_silent, shadowOf(sound.getDrawable()).getCreatedFromResId());

        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + bar.getHeight() * 2, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + bar.getHeight() * 3, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPostedNotificationsIconShowsUntilItIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        SettingData.prefs(app).edit().putBoolean("pref_desktop_show_notification", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup icons = (ViewGroup) launcher.findViewById(R.id.container_notification);

        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        Notification notification = new Notification.Builder(service, "c").setSmallIcon(R.drawable.new_app_tag).build();
        shadowOf(service).addActiveNotification(app.getPackageName(), 1, notification);
        StatusBarNotification sbn = service.getActiveNotifications()[0];
        service.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, icons.getChildCount());

        service.cancelNotification(sbn.getKey());
        service.onNotificationRemoved(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, icons.getChildCount());
        controller.destroy();
    }

    @Test
    public void aNotificationWhoseIconIsNoBitmapShowsItsIcon() {
        Application app = RuntimeEnvironment.getApplication();
        SettingData.prefs(app).edit().putBoolean("pref_desktop_show_notification", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        // Most notification icons are vector or shape drawables, not bitmaps.
        Notification notification = new Notification.Builder(service, "c").setSmallIcon(R.drawable.ic_tool_box_hide_apps).build();
        shadowOf(service).addActiveNotification(app.getPackageName(), 1, notification);
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) launcher.findViewById(R.id.container_notification)).getChildCount());
        controller.destroy();
    }

    @Test
    public void theClockShowsTheTimeOfANewTimeZone() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = (TextView) launcher.findViewById(R.id.status_clock).findViewById(R.id.time);
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(before.getRawOffset() == 0 ? "GMT+05:30" : "GMT"));
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            String format = DateFormat.is24HourFormat(app) ? "k:mm" : "h:mm";
            assertEquals(DateFormat.format(format, System.currentTimeMillis()).toString(), time.getText().toString());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void twoNotificationsPostedTogetherBothShow() {
        Application app = RuntimeEnvironment.getApplication();
        SettingData.prefs(app).edit().putBoolean("pref_desktop_show_notification", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        Notification notification = new Notification.Builder(service, "c").setSmallIcon(R.drawable.new_app_tag).build();
        shadowOf(service).addActiveNotification(app.getPackageName(), 1, notification);
        shadowOf(service).addActiveNotification("com.example.mail", 2, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            service.onNotificationPosted(sbn);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) launcher.findViewById(R.id.container_notification)).getChildCount());
        controller.destroy();
    }
}
