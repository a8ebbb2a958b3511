/*
 * Hosts the launcher's weather widget view inside a widget host view. Style settings are read once
 * at construction, and the weather view is asked to refresh whenever the wallpaper changes.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.os.Build;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.weather.widget.view.WeatherView;

public class WeatherWidgetHostView extends LauncherKKWidgetHostView {
    private WeatherView weatherView = null;
    public WeatherWidgetHostView(Context context) {
        super(context, null);

        boolean autoColor = SettingData.getColorModeAuto(context);
        boolean showIcon = SettingData.getWeatherIcon(context);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later, automatic colouring hides the icon unless external-storage read
            // permission is granted. 0 is PackageManager.PERMISSION_GRANTED.
            if (autoColor && context.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                showIcon = false;
            }
        }
        boolean darkText = SettingData.getNightModeEnable(context);
        weatherView = new WeatherView(context);
        // The icon shows only when automatic colour is on and the icon setting survived the check
        // above.
        weatherView.applyStyle(autoColor && showIcon, darkText);
        addView(weatherView);
    }

    @Override
    protected void onWallpaperChange() {
        // Guards calls that arrive before the constructor has created the view, such as any made
        // from the super constructor.
        if (weatherView != null){
            weatherView.updateWallpaper();
        }
    }
}
