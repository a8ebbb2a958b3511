/*
 * Inflates the vertical weather clock layout into this launcher host and tints it with the color
 * read from settings at construction time.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Widget host view that shows a tinted SamsungWeatherClockView.
 */
public class  WeatherWidgetHost extends LauncherKKWidgetHostView {
    SamsungWeatherClockView weatherView = null;
    public WeatherWidgetHost(Context context) {
        super(context, null);
        int Color = SettingData.getWeatherWidgetColor(getContext());
        // If inflation or the cast throws, the error is printed, weatherView stays null and no
        // child is added.
        try {
            weatherView = (SamsungWeatherClockView) LayoutInflater.from(context).inflate(R.layout.samsung_weather_clock_view_vertical, this, false);
        	weatherView.tintViews(Color);
            addView(weatherView);   
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
