package com.battery.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The battery section, started as the sidebar's battery card starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        app.sendStickyBroadcast(battery);
    }

    private BatteryActivity start() {
        BatteryActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void clickItem(RecyclerView list, int position) {
        TestSupport.layOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void homeShowsLevelTemperatureAndTimeLeft() {
        BatteryActivity activity = start();
        assertEquals("57%", ((TextView) activity.findViewById(R.id.battery_level)).getText().toString());
        assertEquals("31℃", ((TextView) activity.findViewById(R.id.temperature)).getText().toString());
        // 57 % at the default 15 minutes per percent: 855 minutes
        assertEquals("14", ((TextView) activity.findViewById(R.id.hour)).getText().toString());
        assertEquals("15", ((TextView) activity.findViewById(R.id.minute)).getText().toString());
    }

    @Test
    public void boostKillsRecentAppsThenShowsTheResult() throws Exception {
        TestSupport.installApp("com.example.game");
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.game").setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now - 1000)
                .setLastTimeUsed(now - 1000).build());
        BatteryActivity activity = start();

        activity.findViewById(R.id.boost_button).performClick();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        TestSupport.waitFor(() -> activity.findViewById(R.id.clean_text) != null);

        assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
        assertEquals(activity.getString(R.string.finished), activity.getTitle().toString());
    }

    @Test
    public void coolerStopsTheRunningAppsThenShowsTheResult() throws Exception {
        TestSupport.installApp("com.example.hot");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.hot", 42, new String[]{"com.example.hot"});
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        BatteryActivity activity = start();

        clickItem(activity.findViewById(R.id.shortcut_list), 0);
        RecyclerView apps = activity.findViewById(2131297862);
        TestSupport.waitFor(() -> apps.getAdapter().getItemCount() == 1);
        activity.findViewById(2131296737).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.clean_text) != null);

        assertEquals("com.example.hot", shadowOf(manager).getBackgroundPackage());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("battery_cool_time", null));
        assertEquals(activity.getString(R.string.cooler_cleaning_up), ((TextView) activity.findViewById(R.id.clean_text)).getText().toString());
    }

    @Test
    public void applyingAModeChangesTheScreenSettings() throws Exception {
        BatteryActivity activity = start();
        clickItem(activity.findViewById(R.id.shortcut_list), 3);
        RecyclerView modes = activity.findViewById(R.id.mode_list);
        clickItem(modes, 0);

        androidx.fragment.app.DialogFragment select = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("");
        select.getDialog().findViewById(R.id.mode_select_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(12, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(-1001, app.getSharedPreferences("battery_pref", 0).getInt("selected_mode_id", 0));
    }

    @Test
    public void deepSaverOpensTheCheckedAppsAndAddsTheMinutesGained() throws Exception {
        TestSupport.installApp("com.example.chat");
        BatteryActivity activity = start();
        clickItem(activity.findViewById(R.id.shortcut_list), 1);
        RecyclerView apps = activity.findViewById(R.id.battery_enhance_appmanager_listview);
        TestSupport.waitFor(() -> apps.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.total_time_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pro_active_layout).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.chat", details.getDataString());
        shadowOf(activity).receiveResult(details, android.app.Activity.RESULT_OK, null);

        // one app: one minute
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("add_advanced_time", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.module_app_manage_lay_content).getVisibility());
    }

    @Test
    public void editingTheCustomModeSavesAndAppliesIt() throws Exception {
        BatteryActivity activity = start();
        clickItem(activity.findViewById(R.id.shortcut_list), 3);
        RecyclerView modes = TestSupport.layOut(activity.findViewById(R.id.mode_list));
        modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.battery.activities.ModeEditActivity.class.getName(), edit.getComponent().getClassName());

        com.battery.activities.ModeEditActivity editor = Robolectric.buildActivity(com.battery.activities.ModeEditActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.mode_name_view)).setText("Night");
        editor.findViewById(R.id.type_row).performClick();
        android.app.AlertDialog types = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types).clickOnItem(4);
        editor.findViewById(R.id.btn_switch).performClick();

        assertEquals("Night", app.getSharedPreferences("battery_pref", 0).getString("custom_mode_name", null));
        assertEquals(300000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theDeepSaverBonusExpiresAndTheCleanBonusStays() throws Exception {
        String old = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - 5 * 60_000));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("add_advanced_time", 30)
                .putInt("add_clean_lifetime", 6).putString("advanced_time", old).commit();
        start();
        TestSupport.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt("add_advanced_time", -1) == 0);
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("add_clean_lifetime", 0));
    }

    @Test
    public void theCleanResultAddsTheMinutesItShows() {
        BatteryActivity activity = start();
        app.battery.ui.CleanResultFragment result = new app.battery.ui.CleanResultFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putInt("Clean", 3);
        result.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, result).commitNow();

        // 3 apps at 57 % and 15 minutes per percent: 3 x 15 / 4 = 11 minutes
        String text = ((TextView) activity.findViewById(R.id.clean_text)).getText().toString();
        assertTrue(text, text.contains(" 11 "));
        assertEquals(11, PreferenceManager.getDefaultSharedPreferences(app).getInt("add_clean_lifetime", 0));
    }
}
