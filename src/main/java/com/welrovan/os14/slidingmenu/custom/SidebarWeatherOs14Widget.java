package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;

/**
 * Today page card of the chosen city's weather (temperature, conditions, high and low); a tap
 * opens the weather screen, and the city chosen there updates the card.
 */
public class SidebarWeatherOs14Widget extends BlurConstraintLayoutWidget
        implements WidgetWeatherActivity.WeatherUpdateListener {

    final Launcher launcher;

    private final TextView cityText;
    private final TextView tempText;
    private final TextView conditionText;
    private final TextView rangeText;
    private final ImageView iconView;

    public SidebarWeatherOs14Widget(Context context) {
        super(context, null);
        launcher = (Launcher) context;
        LayoutInflater.from(context).inflate(R.layout.sidebar_weather_os14, this, true);
        cityText = (TextView) findViewById(R.id.city_text_view);
        tempText = (TextView) findViewById(R.id.current_temp_text_view);
        conditionText = (TextView) findViewById(R.id.forecast_condition_text_view);
        rangeText = (TextView) findViewById(R.id.temp_range_text_view);
        iconView = (ImageView) findViewById(R.id.iv_weather_icon);
        for (TextView text : new TextView[] {cityText, tempText, conditionText, rangeText}) {
            text.setTextColor(getForegroundColor());
        }
        setOnClickListener(new WeatherClickListener(this));
    }

    /** Shows the weather; with no data (no city chosen yet) the card asks for a city. */
    public void updateWeather(WeatherData.WeatherInfo info) {
        if (info == null) {
            cityText.setText(R.string.sidebar_weather_choose_city);
            return;
        }
        cityText.setText(info.getCityName());
        tempText.setText(info.getTemperature() != null ? info.getTemperature() : "");
        conditionText.setText(info.getCondition());
        if (info.getHigh() != null && info.getLow() != null) {
            rangeText.setText(info.getHigh() + " / " + info.getLow());
        }
        if (info.getIconRes() != 0) {
            iconView.setImageResource(info.getIconRes());
        }
    }

    @Override
    public void onWeatherUpdated(WeatherData.WeatherInfo weatherInfo) {
        updateWeather(weatherInfo);
    }
}
