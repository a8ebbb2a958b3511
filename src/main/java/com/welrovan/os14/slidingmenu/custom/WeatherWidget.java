/*
 * Sidebar card that shows current weather and up to six forecast days. The data comes from a
 * forecast saved in preferences and is refreshed by a background fetch. Attaching or calling
 * refreshData runs refreshIfStale, which either rebinds the cached forecast or starts a
 * WeatherFetchTask when data or request are too old. The task reports to onWeatherResult, which
 * saves and parses the result and hands it to showForecast; that fills the summary views and the
 * forecast adapter. From construction until detach, changes to unit, refresh interval, city or
 * current temperature are applied.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherFetchTask;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import common.stats.core.util.AnalyticsUtil;

public class WeatherWidget extends BlurConstraintLayoutWidget implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, WidgetWeatherActivity.WeatherUpdateListener, WeatherFetchTask.WeatherFetchCallback {
    /**
     * Last parsed forecast. It is read from saved preferences at construction, or stays null if
     * parsing fails. It is replaced only by a successful parse in onWeatherResult or
     * onWeatherUpdated.
     */
    WeatherForecast forecast;
    private TextView rangeText;
    private boolean nightMode = false;
    private RecyclerView forecastList;
    /**
     * Set by showForecast. Until it is true, refreshIfStale always fetches.
     */
    private boolean hasLoaded = false;
    /**
     * Time the last fetch was started, whether or not it succeeded; refreshIfStale compares it
     * against six hours.
     */
    private long lastRequestTime;
    /**
     * Time of the last fetch result that parsed; refreshIfStale compares it against
     * refreshIntervalMs.
     */
    private long lastLoadTime;
    private Context context;
    private boolean pending = false;
    private boolean expanded;
    private LinearLayout forecastContainer;
    /**
     * Auto-refresh interval in milliseconds, built from the preference's hour count.
     */
    public int refreshIntervalMs;
    private TextView cityText;
    private AppCompatImageView arrowView;
    private TextView permissionText;
    private LinearLayout loadingView;
    private WeatherFetchTask loadTask;
    private ConstraintLayout contentLayout;
    private SharedPreferences prefs;
    /**
     * Once any forecast has been shown, the weather screen is opened with have_history set.
     */
    private boolean hasForecast = false;
    private ImageView weatherIcon;
    private WeatherForecastAdapter forecastAdapter;
    /**
     * Saved location record. It supplies the location query, the icon and the place name.
     */
    private WeatherData.WeatherInfo location2;
    /**
     * True when the unit preference is 1. Forecast strings are shown unconverted in that case.
     */
    private boolean fahrenheit = true;
    private TextView currentTempText;
    private TextView detailText;
    private TextView titleText;
    private AppCompatImageView iconView;
    private TextView placeText;

    public WeatherWidget(Context context) {
        super(context, null);
        this.nightMode = SettingData.getNightModeEnable(context);
        // Both the saved location and the saved forecast are read at construction. A parse failure
        // is swallowed and leaves forecast null.
        this.location2 = WidgetWeatherActivity.loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(context), null);
        try {
            this.forecast = WeatherData.parseForecast(WidgetWeatherActivity.loadWeatherData(context.getSharedPreferences("widget_weather_preference", 0), null));
        } catch (Exception ignored) {
        }
        // This one-hour default is overwritten a few lines down by the preference value.
        this.refreshIntervalMs = 60 * 60 * 1000;
        this.lastRequestTime = 0;
        this.lastLoadTime = 0;
        this.context = context;
        // Preferences come from the Launcher host; the listener stays registered until
        // onDetachedFromWindow.
        if (context instanceof Launcher) {
            this.prefs = ((Launcher) context).getSharedPrefs();
        }
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.hasLoaded = false;
        // getIntPref falls back to 1, so a missing or unreadable unit preference means Fahrenheit.
        this.fahrenheit = getIntPref("preference_unit") == 1;
        // Hours are converted to milliseconds in int arithmetic: "3" gives 10,800,000, and values
        // above 596 hours wrap past the int range.
        this.refreshIntervalMs = getIntPref("preference_auto_refresh") * 60 * 60 * 1000;
        LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
        LayoutInflater.from(this.context).inflate(R.layout.layout_widget_weather, this, true);
        this.placeText = (TextView) findViewById(R.id.place_text_view);
        this.rangeText = (TextView) findViewById(R.id.temp_range_text_view);
        this.cityText = (TextView) findViewById(R.id.city_text_view);
        this.currentTempText = (TextView) findViewById(R.id.current_temp_text_view);
        this.detailText = (TextView) findViewById(R.id.weather_info_text_view);
        this.titleText = (TextView) findViewById(R.id.title_text_view);
        // iconView and arrowView are the same view (icon_arrow). The tint below goes through
        // iconView, and the rotation in onClick goes through arrowView.
        this.iconView = (AppCompatImageView) findViewById(R.id.icon_arrow);
        this.weatherIcon = (ImageView) findViewById(R.id.iv_weather_icon);
        this.forecastContainer = (LinearLayout) findViewById(R.id.forecast_list_layout);
        this.arrowView = (AppCompatImageView) findViewById(R.id.icon_arrow);
        this.forecastList = (RecyclerView) findViewById(R.id.forecast_list_view);
        this.contentLayout = (ConstraintLayout) findViewById(R.id.weather_panel_layout);
        this.loadingView = (LinearLayout) findViewById(R.id.loading_ll);
        this.permissionText = (TextView) findViewById(R.id.bt_empty_text);
        // Six columns match the six-day cap in updateForecast, so all forecast days fit on one
        // row.
        this.forecastList.setLayoutManager(new GridLayoutManager(context, 6));
        this.forecastAdapter = new WeatherForecastAdapter(this.context, this.nightMode);
        this.forecastAdapter.fahrenheit = this.fahrenheit;
        this.forecastList.setAdapter(this.forecastAdapter);
        // Clicks on the widget itself also reach onClick, which acts on them only if the widget's
        // id is weather_layout.
        setOnClickListener(this);
        this.arrowView.setOnClickListener(this);
        this.permissionText.setOnClickListener(this);
        getViewTreeObserver().addOnScrollChangedListener(new NoopScrollListener(this));
        this.placeText.setTextColor(getForegroundColor());
        this.rangeText.setTextColor(getForegroundColor());
        this.cityText.setTextColor(getForegroundColor());
        this.currentTempText.setTextColor(getForegroundColor());
        this.detailText.setTextColor(getForegroundColor());
        this.titleText.setTextColor(getForegroundColor());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_item_more);
        // Night mode tints the arrow white (-1); otherwise it is tinted opaque black (-16777216).
        if (this.nightMode) {
            this.iconView.setImageDrawable(drawable);
            this.iconView.setColorFilter(-1);
        } else {
            this.iconView.setImageDrawable(drawable);
            this.iconView.setColorFilter(-16777216);
        }
        drawable.setAlpha((int) (getBlurEndRatio() * 255.0f));
        this.titleText.setAlpha(getBlurEndRatio());
        // The summary texts fade with the blur start ratio, while the title and arrow use the end
        // ratio.
        this.rangeText.setAlpha(getBlurStartRatio());
        this.currentTempText.setAlpha(getBlurStartRatio());
        this.detailText.setAlpha(getBlurStartRatio());
    }

    /**
     * Hides the loading view, then reuses the cached forecast only when data and request are both
     * fresh; otherwise it starts a fetch. With a one-hour interval, data loaded 30 minutes ago is
     * rebound and data loaded 2 hours ago is refetched. In both cases the stored forecast is shown
     * at once.
     */
    private void refreshIfStale() {
        this.loadingView.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        // 21600000 ms = six hours
        if (this.hasLoaded && System.currentTimeMillis() - this.lastLoadTime < ((long) this.refreshIntervalMs)
                && System.currentTimeMillis() - this.lastRequestTime < 21600000L) {
            bindWeatherViews();
        } else {
            fetchWeather();
        }
        showForecast(this.forecast);
    }

    private int getIntPref(String str) {
        try {
            // Preferences hold numbers as strings. A missing key reads as "1", and a non-numeric
            // value also yields 1.
            return Integer.parseInt(this.prefs.getString(str, "1"));
        } catch (Throwable ignored) {
            return 1;
        }
    }

    private void fetchWeather() {
        // Fetching needs fine-location permission from Marshmallow on (0 means granted). Without
        // it nothing happens and lastRequestTime stays as it was.
        if (!Utilities.ATLEAST_MARSHMALLOW || this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            // The request time is stamped before the location is checked, so a missing location
            // still counts as a recent request.
            this.lastRequestTime = System.currentTimeMillis();
            WeatherData.WeatherInfo weatherInfo = this.location2;
            if (weatherInfo != null) {
                String query = WeatherData.getLocationQuery(weatherInfo);
                WeatherFetchTask weatherFetchTask = this.loadTask;
                // An earlier task is cancelled before a new one replaces it. The argument is true
                // unless that task already reports it is cancelled.
                if (weatherFetchTask != null) {
                    weatherFetchTask.cancel(!weatherFetchTask.isCancelled());
                }
                this.loadTask = new WeatherFetchTask();
                this.loadTask.setCallback(this);
                // Request code 102 is the only code onWeatherResult handles.
                this.loadTask.setRequestCode(102);
                this.loadTask.execute(new String[]{query});
            }
        }
    }

    private void updateForecast(List<WeatherForecast.DayForecast> list) {
        ArrayList<ForecastItem> arrayList = new ArrayList<>();
        // At most the first six days are used; a shorter list gives fewer items.
        for (int i = 0; i < 6 && i < list.size(); i++) {
            WeatherForecast.DayForecast dayForecast = list.get(i);
            ForecastItem forecastItem = new ForecastItem();
            forecastItem.highTemp = dayForecast.high;
            forecastItem.lowTemp = dayForecast.low;
            // A non-numeric icon code throws here. showForecast's catch then swallows it, and the
            // forecast row is not updated.
            forecastItem.iconIndex = Integer.parseInt(dayForecast.iconCode);
            forecastItem.condition = dayForecast.dayName;
            arrayList.add(forecastItem);
        }
        this.forecastAdapter.setItems(arrayList);
    }

    /**
     * Fills the summary views from the stored forecast and location. Nothing happens when forecast
     * is null, and any exception, such as a null location record, is swallowed after some views
     * are already set.
     */
    private void bindWeatherViews() {
        if (this.forecast != null) {
            try {
                this.currentTempText.setText(this.forecast.getCurrent().temperature);
                this.detailText.setText(getResources().getString(R.string.watch_weather_today_text, new Object[]{this.forecast.description}));
                int iconRes = this.location2.getIconRes();
                // A location with no icon (0) gets the partly-cloudy image.
                if (iconRes == 0) {
                    iconRes = R.drawable.ic_weather_partially_cloudy_white_large;
                }
                this.weatherIcon.setImageResource(iconRes);
                this.placeText.setText(this.location2.getCityName());
                this.cityText.setText(this.forecast.city);
                // The range uses only the first day, and it is left as it was when there are no
                // days.
                if (this.forecast.getDays().size() > 0) {
                    if (!this.fahrenheit) {
                        // The range shows low before high; the forecast is in Fahrenheit, so it is
                        // converted when the unit setting selects Celsius.
                        this.rangeText.setText(String.format("%s° / %s°", new Object[]{WidgetWeatherActivity.toCelsius(((WeatherForecast.DayForecast) this.forecast.getDays().get(0)).low), WidgetWeatherActivity.toCelsius(((WeatherForecast.DayForecast) this.forecast.getDays().get(0)).high)}));
                    } else {
                        // In Fahrenheit mode the stored low and high strings are shown
                        // unconverted.
                        this.rangeText.setText(String.format("%s° / %s°", new Object[]{((WeatherForecast.DayForecast) this.forecast.getDays().get(0)).low, ((WeatherForecast.DayForecast) this.forecast.getDays().get(0)).high}));
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onError(Exception exc) {
    }

    @Override
    public final void setNightMode(boolean enabled) {
        super.setNightMode(enabled);
        WeatherForecastAdapter weatherForecastAdapter = this.forecastAdapter;
        weatherForecastAdapter.nightMode = enabled;
        weatherForecastAdapter.notifyDataSetChanged();
    }

    /**
     * One forecast cell: temperatures as the forecast gives them, day text as condition, and an
     * index into WeatherForecast's icon table.
     */
    public static class ForecastItem {
        public String condition;
        public String highTemp;
        public int iconIndex;
        public String lowTemp;
    }

    @Override
    public void onWeatherResult(String str, int i) {
        // Results with any other request code are ignored.
        if (i == 102) {
            SharedPreferences.Editor edit = WidgetWeatherActivity.getWeatherPreferences(getContext()).edit();
            // The raw result is saved before parsing, so even a result that fails to parse
            // replaces the saved data.
            WidgetWeatherActivity.saveWeatherData(str, edit);
            try {
                WeatherForecast parsed = WeatherData.parseForecast(str);
                // A null parse keeps the old forecast and load time; the showForecast call below
                // then does nothing.
                if (parsed != null) {
                    this.forecast = parsed;
                    this.lastLoadTime = System.currentTimeMillis();
                }
                showForecast(parsed);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onWeatherUpdated(WeatherData.WeatherInfo weatherInfo) {
        // The passed record is not used; the location and forecast are reread from the weather
        // preferences instead.
        WeatherData.WeatherInfo savedInfo = WidgetWeatherActivity.loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(this.context), null);
        if (savedInfo != null) {
            this.location2 = savedInfo;
            try {
                WeatherForecast parsed = WeatherData.parseForecast(WidgetWeatherActivity.loadWeatherData(WidgetWeatherActivity.getWeatherPreferences(this.context), null));
                if (parsed != null) {
                    this.forecast = parsed;
                    // Goes through the staleness check, so this may start another fetch instead of
                    // only rebinding.
                    refreshIfStale();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry for callers that want the cache-or-fetch refresh.
     */
    public final void refreshData() {
        refreshIfStale();
    }

    /**
     * Marks data as loaded, shows the arrow, fills the summary and, when the forecast has days,
     * rebuilds the forecast row. A null forecast changes nothing, and any exception stops the
     * update partway without being reported.
     */
    public void showForecast(WeatherForecast weatherForecast) {
        if (weatherForecast != null) {
            try {
                this.hasForecast = true;
                this.hasLoaded = true;
                this.arrowView.setVisibility(View.VISIBLE);
                // The summary is taken from the field, not the argument. onWeatherResult and
                // onWeatherUpdated set the field before calling this.
                this.cityText.setText(this.forecast.city);
                bindWeatherViews();
                List<WeatherForecast.DayForecast> days = weatherForecast.getDays();
                // An empty or null day list keeps the row's previous items.
                if (days != null && !days.isEmpty()) {
                    updateForecast(days);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach reruns the refresh, so a widget shown again after the interval fetches fresh
        // data.
        refreshIfStale();
    }

    @Override
    public final void onClick(View view) {
        StringBuilder sb = new StringBuilder("onclick View = ");
        sb.append(view);
        int id = view.getId();
        if (id == R.id.bt_empty_text) {
            // Only the Launcher host on Marshmallow or later can request location permission;
            // request code 9920 identifies the request.
            if ((this.context instanceof Launcher) && Utilities.ATLEAST_MARSHMALLOW) {
                ((Launcher) this.context).requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 9920);
            }
        } else if (id == R.id.icon_arrow) {
            // The arrow turns to 90 degrees when expanded and back to 0 when collapsed, over 268
            // ms, while the forecast container's height is animated to match.
            this.expanded = !this.expanded;
            if (this.expanded) {
                this.arrowView.animate().rotation(90.0f).setDuration(268).start();
                animateViewHeight(this.forecastContainer, true);
            } else {
                this.arrowView.animate().rotation(0.0f).setDuration(268).start();
                animateViewHeight(this.forecastContainer, false);
            }
        } else if (id == R.id.weather_layout) {
            Intent intent = new Intent(this.context, WidgetWeatherActivity.class);
            if (this.hasForecast) {
                intent.putExtra("have_history", true);
            }
            // The listener is registered before launching so a location picked there comes back
            // through onWeatherUpdated.
            WidgetWeatherActivity.setWeatherUpdateListener(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            AnalyticsUtil.logEvent(this.context, "202006_side_bar_click", "weather");
            AnalyticsUtil.logEvent(this.context, "sidebar_click_items_p", "weather");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The listener is removed on each detach, but it was added only once in the constructor,
        // so a later reattach receives no preference changes.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (str != null) {
            // Keys are matched by hash and then confirmed with equals. The index stays 65535 for
            // any other key, so none of the branches below run.
            char index = 65535;
            switch (str.hashCode()) {
                case -1140322694:
                    if (str.equals("preference_auto_refresh")) {
                        index = 1;
                        break;
                    }
                    break;
                case -515082155:
                    if (str.equals("preference_unit")) {
                        index = 0;
                        break;
                    }
                    break;
                case 3053931:
                    if (str.equals("city")) {
                        index = 2;
                        break;
                    }
                    break;
                case 205902349:
                    if (str.equals("current_temp")) {
                        index = 3;
                        break;
                    }
                    break;
            }
            if (index == 0) {
                boolean useConversion = false;
                // Unit value 1 selects Fahrenheit; every other value selects Celsius.
                if (getIntPref(str) == 1) {
                    useConversion = true;
                }
                this.fahrenheit = useConversion;
                // A unit change triggers a new fetch, and the adapter's own fahrenheit flag is
                // updated here.
                this.forecastAdapter.fahrenheit = useConversion;
                this.forecastAdapter.notifyDataSetChanged();
                // The adapter rebinds with the new unit at once, and a new fetch is started as
                // well.
                fetchWeather();
            } else if (index == 1) {
                // The new interval only affects the next refreshIfStale; no refresh is started
                // here.
                this.refreshIntervalMs = getIntPref(str) * 60 * 60 * 1000;
            } else if (index == 2 || index == 3) {
                // The city and current temperature keys just rebind the summary from the stored
                // forecast.
                bindWeatherViews();
            }
        }
    }
}
