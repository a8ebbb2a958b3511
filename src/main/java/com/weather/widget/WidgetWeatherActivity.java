package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

/**
 * Weather setup: the user names a city and picks Celsius or Fahrenheit; the city's weather is
 * fetched, stored in the weather preferences for the widgets, and the waiting widget is told.
 */
public class WidgetWeatherActivity extends Activity implements WeatherFetchTask.WeatherFetchCallback {

    /** Told when the setup screen has stored new weather. */
    public interface WeatherUpdateListener {
        void onWeatherUpdated(WeatherData.WeatherInfo weatherInfo);
    }

    private static WeatherUpdateListener updateListener;

    private EditText cityInput;
    private CheckBox celsiusBox;
    private Button okButton;

    public static void setWeatherUpdateListener(WeatherUpdateListener listener) {
        updateListener = listener;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static SharedPreferences getWeatherPreferences(Context context) {
        return context.getSharedPreferences(WeatherFetchTask.PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the service's last answer (JSON). */
    public static void saveWeatherData(String json, SharedPreferences.Editor editor) {
        editor.putString("weather_data", json).apply();
    }

    public static String loadWeatherData(SharedPreferences prefs, String defValue) {
        return prefs.getString("weather_data", defValue);
    }

    public static void saveLastUpdateTime(long time, SharedPreferences.Editor editor) {
        editor.putLong("last_update", time).apply();
    }

    public static long getLastUpdateTime(SharedPreferences prefs, long defValue) {
        return prefs.getLong("last_update", defValue);
    }

    public static void saveWeatherInfo(WeatherData.WeatherInfo info, SharedPreferences.Editor editor) {
        editor.putString("city", info.cityName)
                .putString("temperature", info.temperature)
                .putString("condition", info.condition)
                .putInt("condition_code", info.conditionCode)
                .putInt("condition_color", info.conditionColor)
                .putString("high", info.high)
                .putString("low", info.low)
                .apply();
    }

    /** The stored weather of the chosen city, or defValue when no city was chosen. */
    public static WeatherData.WeatherInfo loadWeatherInfo(SharedPreferences prefs, WeatherData.WeatherInfo defValue) {
        String city = prefs.getString("city", null);
        if (city == null) {
            return defValue;
        }
        WeatherData.WeatherInfo info = new WeatherData.WeatherInfo(city);
        info.temperature = prefs.getString("temperature", null);
        info.condition = prefs.getString("condition", null);
        info.conditionCode = prefs.getInt("condition_code", -1);
        info.conditionColor = prefs.getInt("condition_color", 0);
        info.high = prefs.getString("high", null);
        info.low = prefs.getString("low", null);
        return info;
    }

    /** A Fahrenheit temperature in whole degrees Celsius. */
    public static int toCelsius(String fahrenheit) {
        return Math.round((Float.parseFloat(fahrenheit) - 32f) * 5f / 9f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_weather);
        cityInput = findViewById(R.id.weather_city_input);
        celsiusBox = findViewById(R.id.weather_unit_celsius);
        okButton = findViewById(R.id.weather_ok_button);
        SharedPreferences prefs = getWeatherPreferences(this);
        WeatherData.WeatherInfo info = loadWeatherInfo(prefs, null);
        if (info != null) {
            cityInput.setText(info.getCityName());
        }
        celsiusBox.setChecked("C".equals(prefs.getString("unit", "F")));
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View v) {
        String city = cityInput.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            return;
        }
        getWeatherPreferences(this).edit().putString("unit", celsiusBox.isChecked() ? "C" : "F").apply();
        okButton.setEnabled(false);
        WeatherFetchTask task = new WeatherFetchTask();
        task.setCallback(this);
        task.execute(city);
    }

    @Override
    public void onWeatherResult(String result, int requestCode) {
        WeatherForecast forecast;
        try {
            forecast = WeatherData.parseForecast(result);
        } catch (Exception e) {
            onError(e);
            return;
        }
        boolean celsius = celsiusBox.isChecked();
        WeatherData.WeatherInfo info = new WeatherData.WeatherInfo(forecast.city);
        info.setTemperature(toUnit(forecast.getCurrent().temperature, celsius));
        info.setCondition(forecast.description);
        int code = Math.min(48, Integer.parseInt(forecast.getCurrent().code));
        info.setConditionCode(code);
        info.setConditionColor(WeatherForecast.getConditionColors()[code]);
        info.setHigh(toUnit(forecast.high, celsius));
        info.setLow(toUnit(forecast.low, celsius));
        SharedPreferences prefs = getWeatherPreferences(this);
        saveWeatherData(result, prefs.edit());
        saveWeatherInfo(info, prefs.edit());
        saveLastUpdateTime(System.currentTimeMillis(), prefs.edit());
        if (updateListener != null) {
            updateListener.onWeatherUpdated(info);
        }
        finish();
    }

    private static String toUnit(String fahrenheit, boolean celsius) {
        return celsius ? toCelsius(fahrenheit) + "\u00B0C" : fahrenheit + "\u00B0F";
    }

    @Override
    public void onError(Exception e) {
        okButton.setEnabled(true);
        Toast.makeText(this, R.string.weather_fetch_failed, Toast.LENGTH_SHORT).show();
    }
}
