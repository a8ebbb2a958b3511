/*
 * Draws a launcher weather card with the current temperature, condition, high/low, city and six
 * hourly slots. initViews picks the layout, inflates it and binds once. onWeatherUpdated reloads
 * saved weather from the weather preferences and hands it to bindWeatherData. bindWeatherData
 * either fills the fields and derives hourly temperatures between the day's low and high, or shows
 * a setup prompt when nothing is saved. Subclasses change the layout through selectLayout and add
 * views in inflateViews. onMeasure shrinks each text in 2px steps until it fits a share of the
 * widget's height.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.ShortcutWidgetView;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class WeatherWidgetView extends ShortcutWidgetView implements WidgetWeatherActivity.WeatherUpdateListener {

    TextView temperatureView;
    TextView conditionView;
    TextView highLowView;
    ImageView weatherIconView;
    TextView subtitleView;
    ViewGroup hourlyContainer;
    /**
     * Six hourly slots in on-screen order, hour1 to hour6.
     */
    ArrayList<HourlyCell> hourlyCells;
    /**
     * Read by inflateViews, so selectLayout must set it first.
     */
    int layoutResId = R.layout.weather_widget_layout;
    ImageView refreshIcon;
    /**
     * Unit currently shown. Subclasses read it after calling this bind.
     */
    boolean useCelsius;
    /**
     * Maps hour of day (0 to 23) to a derived temperature in the same unit as the saved low and
     * high.
     */
    HashMap<Integer, Integer> hourlyTempCache;

    public void bindWeatherData(WeatherData.WeatherInfo weatherInfo) {
        // Field 11 is Calendar.HOUR_OF_DAY, so slots start at the next hour. At 23:xx nextHour is
        // 24, which the modulo below wraps to midnight.
        int nextHour = Calendar.getInstance().get(11) + 1;
        if (weatherInfo != null) {
            String unit;
            // Mode 0 is MODE_PRIVATE. The unit defaults to Fahrenheit when nothing is stored.
            if (getContext().getSharedPreferences("widget_weather_preference", 0).getString("unit", "F").equals("C")) {
                if (!useCelsius) {
                    hourlyTempCache.clear();
                    useCelsius = true;
                }
                unit = "\u00B0C";
            } else {
                if (useCelsius) {
                    hourlyTempCache.clear();
                    useCelsius = false;
                }
                unit = "\u00B0F";
            }
            temperatureView.setText(weatherInfo.getTemperature());
            try {
                // When getIconRes throws, the "not available" icon is shown instead.
                weatherIconView.setImageResource(weatherInfo.getIconRes());
            } catch (Exception e) {
                weatherIconView.setImageResource(R.drawable.weather_icon_na);
            }
            conditionView.setText(weatherInfo.getCondition());
            highLowView.setText(new StringBuilder("H:").append(weatherInfo.getHigh()).append(" L:").append(weatherInfo.getLow()).toString());
            subtitleView.setText(weatherInfo.getCityName());
            // Strips either unit suffix before parsing. Text that is still not a plain integer
            // throws NumberFormatException, which this method does not catch.
            int low = Integer.parseInt(weatherInfo.getLow().replace("\u00B0C", "").replace("\u00B0F", "").trim());
            int high = Integer.parseInt(weatherInfo.getHigh().replace("\u00B0C", "").replace("\u00B0F", "").trim());
            // Cleared on every bind, so hourly values always come from the low and high just
            // parsed.
            hourlyTempCache.clear();
            for (HourlyCell cell : hourlyCells) {
                // 12-hour label: for example, 13 gives 1, while 12 and 24 give 0, which is shown
                // as 12.
                int displayHour = nextHour % 12;
                if (displayHour == 0) {
                    displayHour = 12;
                }
                int hourOfDay = nextHour % 24;
                Integer num = hourlyTempCache.get(hourOfDay);
                // The whole day is filled on the first miss; later hours read from the cache until
                // the next bind.
                if (num == null) {
                    // Interpolate hourly temperatures: rising from the low towards the high until 2pm, then falling back by 11pm.
                    int range = high - low;
                    // The 2pm and 3pm peak is stored only when one of those hours is the one being
                    // looked up. Reaching it later misses the cache and runs this block again with
                    // the same values.
                    if (hourOfDay == 14 || hourOfDay == 15) {
                        Integer highTemp = high;
                        hourlyTempCache.put(14, highTemp);
                        hourlyTempCache.put(15, highTemp);
                    }
                    // The same lookup-only rule applies to the overnight low at 11pm, midnight and
                    // 1am.
                    if (hourOfDay == 0 || hourOfDay == 1 || hourOfDay == 23) {
                        Integer lowTemp = low;
                        hourlyTempCache.put(0, lowTemp);
                        hourlyTempCache.put(1, lowTemp);
                        hourlyTempCache.put(23, lowTemp);
                    }
                    // The low-to-high span is spread over 13 hours of rise and 7 hours of fall.
                    // For example, low 60 and high 86 give a range of 26, a rise of 2 per hour and
                    // a fall of about 3.71 per hour.
                    float risePerHour = range / 13.0f;
                    float fallPerHour = range / 7.0f;
                    float lowF = low;
                    // Morning hours round up and late-morning hours round down. With the example,
                    // hour 2 is 62 and hour 7 is 72.
                    hourlyTempCache.put(2, (int) Math.ceil(risePerHour * 1.0f + lowF));
                    hourlyTempCache.put(3, (int) Math.ceil(2.0f * risePerHour + lowF));
                    hourlyTempCache.put(4, (int) Math.ceil(3.0f * risePerHour + lowF));
                    hourlyTempCache.put(5, (int) Math.ceil(4.0f * risePerHour + lowF));
                    hourlyTempCache.put(6, (int) Math.ceil(5.0f * risePerHour + lowF));
                    hourlyTempCache.put(7, (int) Math.ceil(6.0f * risePerHour + lowF));
                    hourlyTempCache.put(8, (int) Math.ceil(8.0f * risePerHour + lowF));
                    hourlyTempCache.put(9, (int) Math.ceil(9.0f * risePerHour + lowF));
                    hourlyTempCache.put(10, (int) Math.floor(10.0f * risePerHour + lowF));
                    hourlyTempCache.put(11, (int) Math.floor(11.0f * risePerHour + lowF));
                    hourlyTempCache.put(12, (int) Math.floor(12.0f * risePerHour + lowF));
                    // Hour 13 is capped at the high. In the example it is min(86, 86) = 86.
                    hourlyTempCache.put(13, (int) Math.min(high, Math.floor(risePerHour * 13.0f + lowF)));
                    float highF = high;
                    // Afternoon hours round down and evening hours round up. In the example, hour
                    // 16 is floor(82.29) = 82 and hour 19 is ceil(71.14) = 72.
                    hourlyTempCache.put(16, (int) Math.floor(highF - 1.0f * fallPerHour));
                    hourlyTempCache.put(17, (int) Math.floor(highF - 2.0f * fallPerHour));
                    hourlyTempCache.put(18, (int) Math.floor(highF - 3.0f * fallPerHour));
                    hourlyTempCache.put(19, (int) Math.ceil(highF - 4.0f * fallPerHour));
                    hourlyTempCache.put(20, (int) Math.ceil(highF - 5.0f * fallPerHour));
                    hourlyTempCache.put(21, (int) Math.ceil(highF - 6.0f * fallPerHour));
                    // Hour 22 is kept at or above the low.
                    hourlyTempCache.put(22, (int) Math.max(low, Math.ceil(highF - fallPerHour * 7.0f)));
                    // Every hour 0 to 23 is now stored, either above or in the plateau blocks, so
                    // num is non-null.
                    num = hourlyTempCache.get(hourOfDay);
                }
                cell.tempView.setText(new StringBuilder().append(num.intValue()).append(unit).toString());
                // Every slot shows the current condition's icon, since there is no hourly
                // condition.
                cell.iconView.setImageResource(weatherInfo.getIconRes());
                // Uses the 24-hour value for AM/PM: hour 0 reads 12AM and hour 12 reads 12PM.
                cell.timeView.setText(new StringBuilder().append(displayHour).append(hourOfDay >= 12 ? "PM" : "AM").toString());
                nextHour++;
            }
        } else {
            // Nothing is saved yet. The card shows a setup prompt and clears the other fields, but
            // the slots still get time labels.
            temperatureView.setText(getResources().getString(R.string.click_to_setup));
            conditionView.setText("");
            highLowView.setText("");
            subtitleView.setText("");
            for (HourlyCell cell : hourlyCells) {
                int displayHour = nextHour % 12;
                if (displayHour == 0) {
                    displayHour = 12;
                }
                cell.tempView.setText("");
                cell.iconView.setImageDrawable(null);
                cell.timeView.setText(new StringBuilder().append(displayHour).append(nextHour % 24 >= 12 ? "PM" : "AM").toString());
                nextHour++;
            }
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    public WeatherWidgetView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Order matters: the layout must be chosen before inflating, and views must exist before
        // the first bind.
        super.initViews();
        selectLayout();
        inflateViews();
        onWeatherUpdated(null);
    }

    @Override
    public void onWeatherUpdated(WeatherData.WeatherInfo weatherInfo) {
        // The passed info is ignored. Saved data is always reloaded, so a null argument still
        // binds real weather.
        bindWeatherData(WidgetWeatherActivity.loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(getContext()), null));
    }

    public void inflateViews() {
        this.hourlyCells = new ArrayList<>();
        this.hourlyTempCache = new HashMap<>();
        // Inflates into the container, attaching directly, so the lookups below search the new
        // views.
        LayoutInflater.from(this.launcher).inflate(this.layoutResId, this.container, true);
        // Fixed gradient colours for the card background.
        this.container.setStartColor(-13727553);
        this.container.setEndColor(-10245942);
        this.temperatureView = (TextView) findViewById(R.id.weather_widget_temperature);
        this.conditionView = (TextView) findViewById(R.id.weather_widget_condition);
        this.highLowView = (TextView) findViewById(R.id.weather_widget_high_low);
        this.subtitleView = (TextView) findViewById(R.id.weather_widget_subtitle);
        this.weatherIconView = (ImageView) findViewById(R.id.weather_widget_icon);
        this.hourlyContainer = (ViewGroup) findViewById(R.id.weather_widget_hourly);
        this.refreshIcon = (ImageView) findViewById(R.id.weather_widget_refresh);
        // A tap opens the weather screen and logs an analytics event. It also registers this view
        // for updates so that it rebinds when the weather changes.
        this.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetWeatherActivity.launch(WeatherWidgetView.this.launcher);
                MobclickAgent.onEvent(WeatherWidgetView.this.launcher, "desktop_click_weather");
                WidgetWeatherActivity.setWeatherUpdateListener(WeatherWidgetView.this);
            }
        });
        TextView t2 = (TextView) findViewById(R.id.hour1_time);
        TextView t1 = (TextView) findViewById(R.id.hour1_temp);
        ImageView i = (ImageView) findViewById(R.id.hour1_icon);
        // HourlyCell takes time, icon, temperature in that order.
        this.hourlyCells.add(new HourlyCell(t2, i, t1));
        t2 = (TextView) findViewById(R.id.hour2_time);
        t1 = (TextView) findViewById(R.id.hour2_temp);
        i = (ImageView) findViewById(R.id.hour2_icon);
        this.hourlyCells.add(new HourlyCell(t2, i, t1));
        t2 = (TextView) findViewById(R.id.hour3_time);
        t1 = (TextView) findViewById(R.id.hour3_temp);
        i = (ImageView) findViewById(R.id.hour3_icon);
        this.hourlyCells.add(new HourlyCell(t2, i, t1));
        t2 = (TextView) findViewById(R.id.hour4_time);
        t1 = (TextView) findViewById(R.id.hour4_temp);
        i = (ImageView) findViewById(R.id.hour4_icon);
        this.hourlyCells.add(new HourlyCell(t2, i, t1));
        t2 = (TextView) findViewById(R.id.hour5_time);
        t1 = (TextView) findViewById(R.id.hour5_temp);
        i = (ImageView) findViewById(R.id.hour5_icon);
        this.hourlyCells.add(new HourlyCell(t2, i, t1));
        t2 = (TextView) findViewById(R.id.hour6_time);
        t1 = (TextView) findViewById(R.id.hour6_temp);
        i = (ImageView) findViewById(R.id.hour6_icon);
        this.hourlyCells.add(new HourlyCell(t2, i, t1));
    }

    /**
     * Subclasses override this to inflate a different layout through the same path.
     */
    public void selectLayout() {
        this.layoutResId = R.layout.weather_widget_layout;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        ViewGroup.LayoutParams lp = this.container.getLayoutParams();
        // Vertical cell span. It falls back to 4 when the widget is not placed in a CellLayout.
        int h = getLayoutParams() instanceof CellLayout.LayoutParams ? ((CellLayout.LayoutParams) getLayoutParams()).cellVSpan : 4;
        // Reference height is twice the per-row height, using integer division. For example, a
        // container 400px tall with a span of 4 gives 200.
        int h2 = (lp.height / h) * 2;
        // Starts at 14sp and then steps down in pixels (unit 0 is COMPLEX_UNIT_PX) until the
        // measured height fits 12% of the reference. In the example that limit is 24px.
        this.temperatureView.setTextSize(14.0f);
        this.temperatureView.measure(0, 0);
        int temperatureHeight = this.temperatureView.getMeasuredHeight();
        while (((double) h2) * 0.12d < ((double) temperatureHeight)) {
            this.temperatureView.setTextSize(0, (int) (this.temperatureView.getTextSize() - 2.0f));
            this.temperatureView.measure(0, 0);
            temperatureHeight = this.temperatureView.getMeasuredHeight();
        }
        ((View) this.refreshIcon.getParent()).measure(0, MeasureSpec.makeMeasureSpec(temperatureHeight, MeasureSpec.EXACTLY));
        this.refreshIcon.measure(MeasureSpec.makeMeasureSpec(temperatureHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(temperatureHeight, MeasureSpec.EXACTLY));
        // The condition text may use 28.8% of the reference height.
        this.conditionView.setTextSize(43.0f);
        this.conditionView.measure(0, 0);
        int conditionHeight = this.conditionView.getMeasuredHeight();
        while (((double) h2) * 0.288d < ((double) conditionHeight)) {
            this.conditionView.setTextSize(0, (int) (this.conditionView.getTextSize() - 2.0f));
            this.conditionView.measure(0, 0);
            conditionHeight = this.conditionView.getMeasuredHeight();
        }
        // Taken from the pass done by super.onMeasure, not re-measured.
        int iconHeight = this.weatherIconView.getMeasuredHeight();
        this.highLowView.setTextSize(13.0f);
        this.highLowView.measure(0, 0);
        int highLowHeight = this.highLowView.getMeasuredHeight();
        while (((double) h2) * 0.115d < ((double) highLowHeight)) {
            this.highLowView.setTextSize(0, (int) (this.highLowView.getTextSize() - 2.0f));
            this.highLowView.measure(0, 0);
            highLowHeight = this.highLowView.getMeasuredHeight();
        }
        // The subtitle reuses the high/low size without its own fit loop.
        this.subtitleView.setTextSize(0, this.highLowView.getTextSize());
        this.subtitleView.measure(0, 0);
        int subTitleHeight = this.subtitleView.getMeasuredHeight();
        if (this.hourlyCells.size() > 0) {
            HourlyCell first = (HourlyCell) this.hourlyCells.get(0);
            first.timeView.setTextSize(12.0f);
            first.timeView.measure(0, 0);
            int hourlyHeight = first.timeView.getMeasuredHeight();
            // Stays -1 when the first slot already fits at 12sp. In that case the other slots keep
            // their sizes and are not re-measured.
            float hourlyTextSize = -1.0f;
            while (((double) h2) * 0.11d < ((double) hourlyHeight)) {
                first.timeView.setTextSize(0, (int) (first.timeView.getTextSize() - 2.0f));
                first.timeView.measure(0, 0);
                hourlyHeight = first.timeView.getMeasuredHeight();
                hourlyTextSize = first.timeView.getTextSize();
            }
            if (hourlyTextSize > 0.0f) {
                // All slots share the first slot's shrunk size and are measured to its exact
                // height.
                for (HourlyCell cell : this.hourlyCells) {
                    cell.timeView.setTextSize(0, hourlyTextSize);
                    cell.tempView.setTextSize(0, hourlyTextSize);
                    cell.timeView.measure(0, MeasureSpec.makeMeasureSpec(hourlyHeight, MeasureSpec.EXACTLY));
                    cell.tempView.measure(0, MeasureSpec.makeMeasureSpec(hourlyHeight, MeasureSpec.EXACTLY));
                    ((ViewGroup) cell.timeView.getParent()).measure(0, 0);
                }
            }
        }
        if (this.hourlyContainer != null) {
            int padding = this.hourlyContainer.getPaddingTop() + this.hourlyContainer.getPaddingBottom();
            // Height left for the hourly row. For example, 200 minus 24+57+40+23+23 leaves 33. If
            // the padding totals 40, top and bottom become 16 each.
            int remaining = h2 - temperatureHeight - conditionHeight - iconHeight - highLowHeight - subTitleHeight;
            if (remaining < padding) {
                int left = this.hourlyContainer.getPaddingLeft();
                int half = remaining / 2;
                int right = this.hourlyContainer.getPaddingRight();
                this.hourlyContainer.setPadding(left, half, right, half);
            }
        }
    }

    /**
     * View holder for one hourly slot, filled by inflateViews and written by bindWeatherData.
     */
    public static class HourlyCell {
        public ImageView iconView;
        public TextView tempView;
        public TextView timeView;

        HourlyCell(TextView timeView, ImageView iconView, TextView tempView) {
            this.timeView = timeView;
            this.iconView = iconView;
            this.tempView = tempView;
        }
    }
}
