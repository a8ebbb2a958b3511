package com.welrovan.os14.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

/** The notification toolbar LauncherService posts, and its "More" screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {

    private static final int[] SLOT_TEXTS = {R.id.first_item_tv, R.id.second_item_tv, R.id.third_item_tv,
            R.id.fourth_item_tv, R.id.fifth_item_tv};

    /** The toolbar's views as the status bar shows them (its RemoteViews applied). */
    private static View toolbar() {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(110);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static String slots(View toolbar) {
        StringBuilder texts = new StringBuilder();
        for (int id : SLOT_TEXTS) {
            texts.append(((TextView) toolbar.findViewById(id)).getText()).append(';');
        }
        return texts.toString();
    }

    /** Taps the view; its PendingIntent's start command goes to the running service. */
    private static void tap(View view, ServiceController<LauncherService> service) {
        view.performClick();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
    }

    @Test
    public void theSettingsRowPostsFiveSlotsThatActAndTheMoreScreenChangesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ActivityInfo info = pm.addActivityIfNotPresent(notes);
        info.nonLocalizedLabel = "Notes";
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(notes, filter);

        // The settings' notification-toolbar row is switched on.
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        TestSupport.waitFor(() -> !launcher.isWorkspaceLoading());
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        CheckBoxPreference row = (CheckBoxPreference) setting.findPreference("pref_enable_notification_toolbar");
        assertTrue(row.getOnPreferenceChangeListener().onPreferenceChange(row, true));
        row.setChecked(true);
        ServiceController<LauncherService> service = Robolectric.buildService(LauncherService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        View toolbar = toolbar();
        assertEquals("All apps;Wi-Fi;Data;Torch;Boost;", slots(toolbar));

        // The Wi-Fi slot turns Wi-Fi on.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        tap(toolbar.findViewById(R.id.second_item_ll), service);
        assertTrue(wifi.isWifiEnabled());

        // "More" opens the screen where the fifth slot gets the Notes app; Save shows it.
        tap(toolbar().findViewById(R.id.iv_more_function), service);
        NotificationToolbarMoreActivity more = Robolectric.buildActivity(NotificationToolbarMoreActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView boostPage = more.findViewById(R.id.toolbar_page4);
        assertEquals("Notes", boostPage.getItemAtPosition(1));
        shadowOf(boostPage).performItemClick(1);
        more.findViewById(R.id.toolbar_save).performClick();
        assertTrue(more.isFinishing());
        assertEquals("TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_TORCH;com.example.notes/com.example.notes.Main;",
                SettingData.getNotificationToolbarMore(app));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        toolbar = toolbar();
        assertEquals("All apps;Wi-Fi;Data;Torch;Notes;", slots(toolbar));
        // the rebuilt toolbar's Wi-Fi tab listens for network changes once
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
                .filter(r -> r.getClass().getName().startsWith(LauncherService.class.getName())).count());

        // The app's slot starts it.
        tap(toolbar.findViewById(R.id.fifth_item_ll), service);
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());

        // "All apps" brings the home screen with its drawer open.
        tap(toolbar.findViewById(R.id.first_item_ll), service);
        home.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(launcher.isAllAppsVisible());
    }
}
