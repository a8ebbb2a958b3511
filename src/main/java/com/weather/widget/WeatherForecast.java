package com.weather.widget;

import android.graphics.Color;

import com.welrovan.os14.launcher.R;

import java.util.List;

/**
 * A place's weather as the weather service gives it (temperatures in Fahrenheit, condition codes
 * 0 to 47, 48 for "not available"): now, today's high and low, and the days ahead.
 */
public class WeatherForecast {
    public String city;
    public String description;
    public String high;
    public String low;
    Current current;
    List<DayForecast> days;

    /** The weather at the time of the fetch. */
    public static class Current {
        public String temperature;
        public String code;
    }

    /** One day of the forecast. */
    public static class DayForecast {
        public String dayName;
        public String high;
        public String low;
        public String iconCode;
    }

    public Current getCurrent() {
        return current;
    }

    public List<DayForecast> getDays() {
        return days;
    }

    /** Kind of weather of each condition code: storm, rain, snow, fog, cloud, sun, clear night, unknown. */
    private static final int[] KIND = {
            0, 0, 0, 0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 3, 3, 3, 3, 3, 3,
            4, 4, 4, 4, 4, 4, 6, 5, 6, 5, 1, 5, 0, 0, 0, 1, 2, 2, 2, 4, 0, 2, 0, 7};
    private static final int[] KIND_COLORS = {
            0xFF5B4A8A, 0xFF3A6EA5, 0xFF8FB8DE, 0xFF9AA5AD, 0xFF7C8C9C, 0xFFF2A93B, 0xFF2C3E66, Color.GRAY};
    private static final int[] KIND_ICONS = {
            R.drawable.weather_icon_storm, R.drawable.weather_icon_fog_rain, R.drawable.weather_icon_snow,
            R.drawable.weather_icon_fog_rain, R.drawable.weather_icon_cloudy, R.drawable.weather_icon_sunny,
            R.drawable.weather_icon_night, R.drawable.weather_icon_na};

    /** Background colour of each condition code. */
    public static int[] getConditionColors() {
        int[] colors = new int[KIND.length];
        for (int code = 0; code < KIND.length; code++) {
            colors[code] = KIND_COLORS[KIND[code]];
        }
        return colors;
    }

    /** Icon of each condition code. */
    public static int[] getIconResIds() {
        int[] icons = new int[KIND.length];
        for (int code = 0; code < KIND.length; code++) {
            icons[code] = KIND_ICONS[KIND[code]];
        }
        return icons;
    }
}
