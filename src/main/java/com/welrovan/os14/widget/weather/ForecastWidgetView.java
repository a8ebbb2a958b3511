/*
 * Extends the weather card with a five-day forecast row. inflateViews adds five day cells after
 * the base views are built. bindWeatherData first fills the base card, then parses the saved
 * forecast and writes each day's name, high, low and icon. The forecast is reloaded from the
 * weather preferences on every bind, and the last good parse is kept when a new one yields
 * nothing. Temperatures follow the Celsius flag that the base bind sets just before.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ForecastWidgetView extends WeatherWidgetView implements WidgetWeatherActivity.WeatherUpdateListener {
    /**
     * Five cells in day order, built by inflateViews. The field is null until inflateViews has
     * run.
     */
    ArrayList<DailyCell> dailyCells;
    /**
     * Last forecast that parsed to a non-null value. A later parse that returns null leaves it
     * unchanged.
     */
    WeatherForecast forecast;

    private static class DailyCell {
        TextView dayView;
        TextView highView;
        TextView lowView;
        ImageView iconView;

        DailyCell(TextView dayView, TextView highView, TextView lowView, ImageView iconView) {
            this.dayView = dayView;
            this.highView = highView;
            this.lowView = lowView;
            this.iconView = iconView;
        }
    }

    public ForecastWidgetView(Context context) {
        super(context);
        // Binds again once this subclass is constructed. onWeatherUpdated ignores its argument and
        // reloads the saved weather, so the forecast rows are filled here.
        onWeatherUpdated(null);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    @Override
    public void inflateViews() {
        super.inflateViews();
        // A fresh list on each inflate, so cells from an earlier inflate are dropped.
        this.dailyCells = new ArrayList<>();
        TextView d = (TextView) findViewById(R.id.day1_name);
        TextView t = (TextView) findViewById(R.id.day1_high);
        TextView tt = (TextView) findViewById(R.id.day1_low);
        ImageView i = (ImageView) findViewById(R.id.day1_icon);
        this.dailyCells.add(new DailyCell(d, t, tt, i));
        d = (TextView) findViewById(R.id.day2_name);
        t = (TextView) findViewById(R.id.day2_high);
        tt = (TextView) findViewById(R.id.day2_low);
        i = (ImageView) findViewById(R.id.day2_icon);
        this.dailyCells.add(new DailyCell(d, t, tt, i));
        d = (TextView) findViewById(R.id.day3_name);
        t = (TextView) findViewById(R.id.day3_high);
        tt = (TextView) findViewById(R.id.day3_low);
        i = (ImageView) findViewById(R.id.day3_icon);
        this.dailyCells.add(new DailyCell(d, t, tt, i));
        d = (TextView) findViewById(R.id.day4_name);
        t = (TextView) findViewById(R.id.day4_high);
        tt = (TextView) findViewById(R.id.day4_low);
        i = (ImageView) findViewById(R.id.day4_icon);
        this.dailyCells.add(new DailyCell(d, t, tt, i));
        d = (TextView) findViewById(R.id.day5_name);
        t = (TextView) findViewById(R.id.day5_high);
        tt = (TextView) findViewById(R.id.day5_low);
        i = (ImageView) findViewById(R.id.day5_icon);
        this.dailyCells.add(new DailyCell(d, t, tt, i));
    }

    @Override
    public void selectLayout() {
        // The layout is inflated by the base inflateViews. It must hold the base card's ids as
        // well as the day1 to day5 ids looked up below.
        this.layoutResId = R.layout.forecast_widget_layout;
    }

    @Override
    public void bindWeatherData(WeatherData.WeatherInfo weatherInfo) {
        super.bindWeatherData(weatherInfo);
        try {
            // Reads the stored raw weather data and parses only its forecast part. Parser errors
            // are caught at the end of the method.
            WeatherForecast f = WeatherData.parseForecast(WidgetWeatherActivity.loadWeatherData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null));
            if (f != null) {
                this.forecast = f;
            }
            // Rows are written only when the cells exist and at least five days are present.
            // Otherwise the rows keep their earlier text.
            if (this.dailyCells != null && this.forecast.getDays() != null && this.forecast.getDays().size() >= 5) {
                int[] icons = WeatherForecast.getIconResIds();
                List<WeatherForecast.DayForecast> days = this.forecast.getDays();
                // Stops at the shorter of the day list and the five cells, so extra forecast days
                // are ignored.
                for (int j = 0; j < days.size() && j < this.dailyCells.size(); j++) {
                    DailyCell item = (DailyCell) this.dailyCells.get(j);
                    WeatherForecast.DayForecast day = (WeatherForecast.DayForecast) days.get(j);
                    item.dayView.setText(day.dayName);
                    if (this.useCelsius) {
                        // Raw highs and lows are shown with °F in the other branch, so conversion
                        // happens only for Celsius.
                        item.highView.setText(new StringBuilder().append(WidgetWeatherActivity.toCelsius(day.high)).append("\u00B0C").toString());
                        item.lowView.setText(new StringBuilder().append(WidgetWeatherActivity.toCelsius(day.low)).append("\u00B0C").toString());
                    } else {
                        item.highView.setText(new StringBuilder().append(day.high).append("\u00B0F").toString());
                        item.lowView.setText(new StringBuilder().append(day.low).append("\u00B0F").toString());
                    }
                    // The icon code is an index into the icon table. An out-of-range value leaves
                    // the old image. Non-numeric text throws NumberFormatException, which ends the
                    // loop for the remaining days.
                    int index = Integer.parseInt(day.iconCode);
                    if (index >= 0 && index < icons.length) {
                        item.iconView.setImageResource(icons[index]);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // Failures are only logged, and the card keeps whatever the base bind already set.
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        this.container.getLayoutParams();
    }
}
