package com.battery.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import app.battery.model.ModeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies power modes to the system settings and stores them in preferences.
 */
public class ModeStore {

    private ModeStore() {
    }

    /**
     * Writes the mode to the system: brightness, screen timeout, ringer vibrate, wifi, bluetooth,
     * sync and haptic feedback. A setting the system refuses is skipped.
     */
    public static void applyMode(Context context, ModeSettings settings) {
        if (settings == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            if (settings.getBrightness() == ModeSettings.TempLevel.AUTO) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                        settings.getBrightness().getValue());
            }
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT,
                    (int) settings.getTimeout().getValue());
            Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED,
                    settings.isHapticFeedbackOn() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (settings.isVibrate()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(settings.isWifiOn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled() != settings.isBluetoothOn()) {
                if (settings.isBluetoothOn()) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContentResolver.setMasterSyncAutomatically(settings.isSyncOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the mode under the keys that ModeListFragment reads back, and commits.
     */
    public static void saveSettings(ModeSettings settings, SharedPreferences.Editor editor) {
        editor.putInt("screen_brightness", settings.getBrightness().getValue())
                .putLong("screen_timeout", settings.getTimeout().getValue())
                .putBoolean("is_vibrate", settings.isVibrate())
                .putBoolean("is_wifi_on", settings.isWifiOn())
                .putBoolean("is_bluetooth_on", settings.isBluetoothOn())
                .putBoolean("is_sync_on", settings.isSyncOn())
                .putBoolean("is_haptic_feedback_on", settings.isHapticFeedbackOn())
                .commit();
    }

    /**
     * True while this app may not write the system settings; it then opens the screen where the
     * user grants that.
     */
    public static boolean isModeChangeBlocked(Context context) {
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The running app processes other than this app's own.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (!context.getPackageName().equals(info.processName)) {
                    result.add(info);
                }
            }
        }
        return result;
    }
}
