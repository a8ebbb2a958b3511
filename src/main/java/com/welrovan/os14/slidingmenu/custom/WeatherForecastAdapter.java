/*
 * Adapter for the forecast row: one cell per ForecastItem, showing day text, weather icon and
 * high/low temperatures. WeatherWidget supplies the items through setItems and sets the night-mode
 * and fahrenheit flags. Binding converts temperatures to Celsius when fahrenheit is false and maps
 * the item's icon index into WeatherForecast's icon table.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;

public class WeatherForecastAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    private ArrayList<WeatherWidget.ForecastItem> items;
    /**
     * Read only when a holder is created, so changing it affects cells inflated afterwards, not
     * the ones already on screen.
     */
    protected boolean nightMode;
    /**
     * Starts false; WeatherWidget copies its unit setting in right after construction and on every
     * unit change.
     */
    protected boolean fahrenheit;

    class ForecastViewHolder extends RecyclerView.ViewHolder {
        private TextView conditionText;
        private ImageView iconView;
        private TextView lowTempText;
        private TextView highTempText;

        ForecastViewHolder(View view) {
            super(view);
            this.conditionText = (TextView) view.findViewById(R.id.forecast_condition_text_view);
            this.iconView = (ImageView) view.findViewById(R.id.weather_icon_view);
            this.lowTempText = (TextView) view.findViewById(R.id.low_temp_text_view);
            this.highTempText = (TextView) view.findViewById(R.id.high_temp_text_view);
            // Night mode turns all three texts white (-1). Binding never sets colours, so this
            // choice lasts for the holder's life.
            if (nightMode) {
                this.conditionText.setTextColor(-1);
                this.lowTempText.setTextColor(-1);
                this.highTempText.setTextColor(-1);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) holder;
        WeatherWidget.ForecastItem forecastItem = this.items.get(i);
        String str = forecastItem.highTemp;
        String str2 = forecastItem.lowTemp;
        // The forecast is in Fahrenheit: temperatures are converted only when the fahrenheit flag
        // is clear; otherwise the stored strings are shown as they are.
        if (!fahrenheit) {
            str = String.valueOf(WidgetWeatherActivity.toCelsius(str));
            str2 = String.valueOf(WidgetWeatherActivity.toCelsius(forecastItem.lowTemp));
        }
        // The degree sign is appended after any conversion.
        forecastViewHolder.highTempText.setText(str + "°");
        forecastViewHolder.lowTempText.setText(str2 + "°");
        forecastViewHolder.conditionText.setText(forecastItem.condition);
        int[] iconResIds = WeatherForecast.getIconResIds();
        int iconIndex = forecastItem.iconIndex;
        // An index outside the table leaves the view's previous image, which on a recycled cell
        // may be another day's icon.
        if (iconIndex >= 0 && iconIndex < iconResIds.length) {
            forecastViewHolder.iconView.setImageResource(iconResIds[forecastItem.iconIndex]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ForecastViewHolder(this.inflater.inflate(R.layout.item_widget_forecast, viewGroup, false));
    }

    public WeatherForecastAdapter(Context context, boolean nightMode) {
        this.inflater = LayoutInflater.from(context);
        this.nightMode = nightMode;
    }

    /**
     * The list is kept by reference, and the full rebind shows the new rows at once.
     */
    public void setItems(ArrayList<WeatherWidget.ForecastItem> arrayList) {
        this.items = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setItems is first called the row is empty.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
}
