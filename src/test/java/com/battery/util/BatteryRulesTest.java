package com.battery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.battery.model.AppInfo2;
import app.battery.model.ModeSettings;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The time stamps the battery screens gate on, and how a mode reaches the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void intervalPassesOnlyAfterItsMinutes() {
        assertTrue(AppUtils.isIntervalPassed(app, "clean_time", 2));
        AppUtils.saveTime(app, "clean_time");
        assertFalse(AppUtils.isIntervalPassed(app, "clean_time", 2));
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 3 * 60_000));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("clean_time", old).commit();
        assertTrue(AppUtils.isIntervalPassed(app, "clean_time", 2));
        assertFalse(AppUtils.isIntervalPassed(app, "clean_time", 5));
    }

    @Test
    public void automaticBrightnessLeavesTheLevelAndSavedModesReadBack() throws Exception {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        ModeSettings settings = new ModeSettings();
        settings.setBrightness(ModeSettings.TempLevel.AUTO);
        settings.setTimeout(ModeSettings.TypeLevel.MIN_02);
        settings.setHapticFeedbackOn(true);
        ModeStore.applyMode(app, settings);

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED));

        ModeStore.saveSettings(settings, app.getSharedPreferences("battery_pref", 0).edit());
        assertEquals(-1, app.getSharedPreferences("battery_pref", 0).getInt("screen_brightness", 0));
        assertEquals(120000L, app.getSharedPreferences("battery_pref", 0).getLong("screen_timeout", 0));
    }

    @Test
    public void killingNeverStopsThisApp() {
        AppInfo2 self = new AppInfo2();
        self.packageName = app.getPackageName();
        AppInfo2 other = new AppInfo2();
        other.packageName = "com.example.other";
        AppUtils.killApps(app, Arrays.asList(other, self));
        android.app.ActivityManager manager = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        assertEquals("com.example.other", org.robolectric.Shadows.shadowOf(manager).getBackgroundPackage());
    }
}
