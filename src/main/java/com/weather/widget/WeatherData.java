package com.weather.widget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the weather service's answers, and names the place to ask it about.
 */
public class WeatherData {

    /** What the widgets show of the chosen place's weather; kept in the weather preferences. */
    public static class WeatherInfo {
        String cityName;
        String temperature;
        String condition;
        int conditionCode = -1;
        int conditionColor;
        String high;
        String low;

        public WeatherInfo(String cityName) {
            this.cityName = cityName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        /** -1 until a fetch has given the place's conditions. */
        public int getConditionCode() {
            return conditionCode;
        }

        public void setConditionCode(int conditionCode) {
            this.conditionCode = conditionCode;
        }

        public void setConditionColor(int conditionColor) {
            this.conditionColor = conditionColor;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        /** The icon of the conditions, or 0 before any fetch. */
        public int getIconRes() {
            int[] icons = WeatherForecast.getIconResIds();
            return conditionCode < 0 ? 0 : icons[Math.min(conditionCode, icons.length - 1)];
        }
    }

    /** The forecast in the service's JSON answer, or null for no answer. */
    public static WeatherForecast parseForecast(String json) throws Exception {
        if (json == null) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        WeatherForecast forecast = new WeatherForecast();
        forecast.city = root.getString("city");
        forecast.description = root.optString("description");
        forecast.high = root.getString("high");
        forecast.low = root.getString("low");
        forecast.current = new WeatherForecast.Current();
        forecast.current.temperature = root.getString("temperature");
        forecast.current.code = root.getString("code");
        forecast.days = new ArrayList<>();
        JSONArray days = root.getJSONArray("forecast");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            WeatherForecast.DayForecast dayForecast = new WeatherForecast.DayForecast();
            dayForecast.dayName = day.getString("day");
            dayForecast.high = day.getString("high");
            dayForecast.low = day.getString("low");
            dayForecast.iconCode = day.getString("code");
            forecast.days.add(dayForecast);
        }
        return forecast;
    }

    /** What to ask the weather service for the place. */
    public static String getLocationQuery(WeatherInfo weatherInfo) {
        return weatherInfo.getCityName();
    }
}
