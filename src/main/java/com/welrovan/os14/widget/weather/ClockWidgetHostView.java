/*
 * Wraps a digital clock view in a launcher widget host and keeps its look in step with launcher
 * settings. The constructor builds the clock and sets its auto-color mode, color and shadow from
 * the settings. The same three calls run again when the preference key "pref_weather_widget_color"
 * changes. The host listens to the default shared preferences only while it is attached to a
 * window: it registers on attach and unregisters on detach.
 */
package com.welrovan.os14.widget.weather;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.weather.widget.LiuDigtalClock;

public class ClockWidgetHostView extends LauncherKKWidgetHostView implements SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * Stays null if building the clock throws in the constructor, so later updates must check it.
     */
    LiuDigtalClock clock = null;

    public ClockWidgetHostView(Context context) {
        super(context, null);
        int clockColor = SettingData.getWeatherWidgetColor(getContext());
        boolean nightModeEnable = SettingData.getNightModeEnable(getContext());
        boolean colorModeAuto = SettingData.getColorModeAuto(getContext());
        context.getPackageManager();
        try {
            clock = new LiuDigtalClock(context, null);
            clock.setAutoColorMode(colorModeAuto);
            clock.setWidgetColor(clockColor);
            // Since && binds tighter than ||, the shadow is on when night mode is enabled, or when
            // the weather-icon setting, storage permission and auto color are all true.
            clock.setShadow((SettingData.getWeatherIcon(context) && hasStoragePermission(context) && colorModeAuto || nightModeEnable), 0xFF000000);
            addView(clock);
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 26 the permission counts as held; from 26 up, READ_EXTERNAL_STORAGE must be
     * granted to this process or its caller.
     */
    private static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < 26 ||
        context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registration lasts only while attached, which keeps the preferences from calling back
        // into a detached view.
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        sp.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this key triggers a refresh, but all three settings are read again, so night-mode
        // and auto-color values are picked up at the same moment.
        if (TextUtils.equals(key, "pref_weather_widget_color")) {
            int clockColor = SettingData.getWeatherWidgetColor(getContext());
            boolean nightModeEnable = SettingData.getNightModeEnable(getContext());
            boolean colorModeAuto = SettingData.getColorModeAuto(getContext());
            // Skips the update when the clock failed to build in the constructor.
            if (clock != null)
            try {

                clock.setAutoColorMode(colorModeAuto);
                clock.setWidgetColor(clockColor);
                clock.setShadow((SettingData.getWeatherIcon(getContext()) && hasStoragePermission(getContext()) && colorModeAuto || nightModeEnable), 0xFF000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
