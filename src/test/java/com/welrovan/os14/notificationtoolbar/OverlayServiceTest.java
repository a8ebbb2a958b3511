package com.welrovan.os14.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** The pull-down strip of OverlayService and the notification centre it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OverlayServiceTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void post(ShowBadgeListenerService listener, String pkg, int id, long when, Intent open) {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(pkg + " " + id).setWhen(when)
                .setContentIntent(open == null ? null : PendingIntent.getActivity(app, id, open, 0)).build();
        shadowOf(listener).addActiveNotification(pkg, id, notification);
        StatusBarNotification[] active = listener.getActiveNotifications();
        listener.onNotificationPosted(active[active.length - 1]);
    }

    private static void drag(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A finger's pull down, in small steps, from fromY to toY at x. */
    private static void pull(Consumer<MotionEvent> target, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            target.accept(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        target.accept(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static List<String> activePackages(ShowBadgeListenerService listener) {
        List<String> packages = new ArrayList<>();
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            packages.add(sbn.getPackageName());
        }
        return packages;
    }

    @Test
    public void theLauncherStartsTheOverlaysOnceItsAppsAreLoadedWhenOverlaysAreAllowed() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestSupport.waitFor(() -> !launcher.isWorkspaceLoading());
        idle(100);
        assertEquals(OverlayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aSwipeDownStartsTheStripWhosePullOpensTheNotificationCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // no overlay service runs yet (an earlier test's one may be left in the static)
        OverlayService.instance = null;
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        long now = System.currentTimeMillis();
        post(listener, "com.mail", 1, now, new Intent("open.mail"));
        post(listener, "com.chat", 2, now - 3600_000, null);
        post(listener, "com.chat", 3, now - 3600_000, null);

        // The settings give the desktop's swipe down to the notification centre.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestSupport.waitFor(() -> !launcher.isWorkspaceLoading());
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        Preference swipeDown = setting.findPreference("pref_guesture_swipe_down");
        swipeDown.getOnPreferenceClickListener().onPreferenceClick(swipeDown);
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class,
                shadowOf(setting).getNextStartedActivityForResult().intent).setup().get();
        ListView actions = chooser.getListView();
        for (int i = 0; i < actions.getCount(); i++) {
            if ("Notification centre".equals(actions.getItemAtPosition(i))) {
                shadowOf(actions).performItemClick(i);
            }
        }

        // A swipe down over the desktop starts the overlay service, which lays its strip on top.
        drag(launcher.getWindow().getDecorView(), 180, 100, 1000);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), start.getComponent().getClassName());
        OverlayService service = Robolectric.buildService(OverlayService.class, start).create().startCommand(0, 1).get();
        idle(1300);
        NotificationCenterView centre = service.notificationCenterView;
        NotificationAdapter adapter = centre.getAdapter();
        // control row, the fresh mail, the clear row, the chat group of an hour ago
        TestSupport.waitFor(() -> adapter.getItemCount() == 4);

        // A notification posted now joins the list.
        post(listener, "com.news", 4, now, null);
        TestSupport.waitFor(() -> adapter.getItemCount() == 5);

        // A pull down the strip's left part opens the centre, the strip hides meanwhile.
        drag(service.triggerView, 20, 4, 1900);
        idle(1000);
        assertTrue(centre.shown);
        assertEquals(View.VISIBLE, centre.getVisibility());
        assertEquals(View.GONE, service.triggerView.getVisibility());

        RecyclerView list = centre.recyclerView;
        idle(100);
        // A swipe dismisses the second row (the news).
        View news = list.findViewHolderForAdapterPosition(2).itemView;
        long t = SystemClock.uptimeMillis();
        int y = news.getTop() + news.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20 + 30 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 320, y, 0));
        idle(1000);
        assertEquals(4, adapter.getItemCount());
        assertFalse(activePackages(listener).contains("com.news"));

        // The clear row cancels the grouped notifications.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(com.welrovan.os14.launcher.R.id.clear_icon).performClick();
        TestSupport.waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(List.of("com.mail"), activePackages(listener));

        // A tap on a row opens its notification, cancels it and closes the centre.
        idle(100);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1000);
        assertEquals("open.mail", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activePackages(listener).isEmpty());
        assertEquals(View.INVISIBLE, centre.getVisibility());
        assertEquals(View.VISIBLE, service.triggerView.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aShortTouchInTheStripsMiddleLeavesTheNextPullToTheNotificationCentre() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        TestLauncher.start(TestLauncher.numbered(8));
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        idle(1300);
        // a touch in the strip's middle that moves too little to open the search
        pull(service.triggerView::dispatchTouchEvent, 540, 4, 20);
        pull(service.triggerView::dispatchTouchEvent, 20, 4, 1500);
        idle(1000);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0f, service.notificationCenterView.getTranslationY(), 0f);
        assertTrue(service.notificationCenterView.shown);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNotificationOpenedFromTheCentreLeavesItsList() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService.instance = null;
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        long now = System.currentTimeMillis();
        post(listener, "com.mail", 1, now, new Intent("open.mail"));
        post(listener, "com.chat", 2, now, null);
        StatusBarNotification mail = listener.getActiveNotifications()[0];
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(8));
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        idle(1300);
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        // the control row and the two notifications
        TestSupport.waitFor(() -> adapter.getItemCount() == 3);

        // the status bar's left pull opens the centre; a tap on the mail opens it
        View bar = launcher.findViewById(R.id.status_clock);
        pull(launcher::dispatchTouchEvent, bar.getWidth() * 0.1f, 10, 1500);
        idle(1000);
        service.notificationCenterView.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1000);
        assertEquals("open.mail", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // the system tells the listener that the opened notification is gone: the centre drops it
        listener.onNotificationRemoved(mail);
        TestSupport.waitFor(() -> adapter.getItemCount() == 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theNotificationCentreTurnedOffInTheSettingsIsNotPulledDown() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(8));
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        idle(1300);
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        setting.findPreference("pref_enable_notification_center").performClick(setting.getPreferenceScreen());

        // neither the status bar's left pull nor the strip's brings it down
        View bar = launcher.findViewById(R.id.status_clock);
        pull(launcher::dispatchTouchEvent, bar.getWidth() * 0.1f, 10, 1500);
        pull(service.triggerView::dispatchTouchEvent, 20, 4, 1500);
        idle(1000);
        assertEquals(View.INVISIBLE, service.notificationCenterView.getVisibility());
    }
}
