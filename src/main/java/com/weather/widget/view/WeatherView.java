package com.weather.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

/**
 * Home-screen weather line: the condition icon, temperature and city of the chosen place. A tap
 * opens the weather setup, and the line refreshes when the setup stores new weather.
 */
public class WeatherView extends LinearLayout implements WidgetWeatherActivity.WeatherUpdateListener {
    private final ImageView iconView;
    private final TextView temperatureView;
    private final TextView cityView;
    private boolean autoColor;

    public WeatherView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.weather_view_icon_size);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        temperatureView = new TextView(context);
        temperatureView.setTextSize(24);
        addView(temperatureView);
        cityView = new TextView(context);
        cityView.setPadding(iconSize / 4, 0, 0, 0);
        addView(cityView);
        setOnClickListener(v -> {
            WidgetWeatherActivity.setWeatherUpdateListener(this);
            WidgetWeatherActivity.launch(getContext());
        });
        onWeatherUpdated(null);
    }

    /** Text follows the wallpaper in auto colour mode, else it is black on darkText, white otherwise. */
    public void applyStyle(boolean autoColor, boolean darkText) {
        this.autoColor = autoColor;
        setTextColor(darkText ? Color.BLACK : Color.WHITE);
        updateWallpaper();
    }

    public void updateWallpaper() {
        if (autoColor) {
            setTextColor(LiuDigtalClock.wallpaperTextColor(getContext()));
        }
    }

    private void setTextColor(int color) {
        temperatureView.setTextColor(color);
        cityView.setTextColor(color);
    }

    @Override
    public void onWeatherUpdated(WeatherData.WeatherInfo weatherInfo) {
        WeatherData.WeatherInfo info = WidgetWeatherActivity.loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
        if (info != null) {
            iconView.setImageResource(info.getIconRes());
            temperatureView.setText(info.getTemperature());
            cityView.setText(info.getCityName());
        } else {
            iconView.setImageResource(R.drawable.weather_icon_na);
            temperatureView.setText("");
            cityView.setText(R.string.click_to_setup);
        }
    }
}
