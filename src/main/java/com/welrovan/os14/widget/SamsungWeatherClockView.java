/*
 * Shows the current weather, city and last update time in a launcher widget and refreshes them on
 * demand. onFinishInflate binds the views, reads the weather preferences and fills the views from
 * the stored WeatherInfo. Tapping the icon or city opens WidgetWeatherActivity with this view
 * registered for updates, while tapping the main area calls loadWeather and spins the refresh
 * icon. loadWeather replaces any running WeatherFetchTask, whose callbacks land in onWeatherResult
 * or onError. A result is parsed on AsyncRunner, and applyWeather writes temperature, condition
 * colour and code into the shared WeatherInfo and preferences before posting a WeatherResetTask to
 * the view.
 */
package com.welrovan.os14.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.launcher.R;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherData.WeatherInfo;
import com.weather.widget.WeatherFetchTask;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.liblauncher.util.AsyncRunner;

public class SamsungWeatherClockView extends ConstraintLayout implements WeatherFetchTask.WeatherFetchCallback, WidgetWeatherActivity.WeatherUpdateListener {

    private TextView descriptionText;
    private TextView cityText;
    private TextView timeText;
    private View clickArea;
    private ImageView weatherIcon;
    private ImageView locationIcon;
    private ImageView refreshIcon;

    /**
     * Held so a new refresh can cancel the previous fetch and stop the previous spin.
     */
    WeatherFetchTask fetchTask;
    ObjectAnimator rotateAnimator;
    private WeatherInfo weatherInfo;
    private SharedPreferences prefs;


    /**
     * Only calls the superclass; child views and prefs stay null until onFinishInflate runs after
     * XML inflation.
     */
    public SamsungWeatherClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SamsungWeatherClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onError(Exception ex) {
        // Posted so the animator is ended on the view's UI thread, whatever thread reports the
        // error.
        if (rotateAnimator != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    rotateAnimator.end();
                }
            });
        }
    }

    @Override
    public void onWeatherResult(final String cityKey, int weatherCode) {
        // Saves the city key, then parses the forecast off the UI thread; a parse failure is
        // printed and leaves the views unchanged.
        WidgetWeatherActivity.saveWeatherData(cityKey, prefs.edit());

        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                WeatherForecast forecast = null;
                try {
                    forecast = WeatherData.parseForecast(cityKey);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (forecast != null) {
                    applyWeather(SamsungWeatherClockView.this, forecast, weatherInfo, BitmapUtils.getCurrentTime());
                }

            }
        });
    }
    static void applyWeather(SamsungWeatherClockView view, WeatherForecast forecast, WeatherInfo weatherInfo,long lastUpdate){
        if (view == null) {
            // A null view raises NullPointerException before any preference is touched.
            throw null;
        }
        if (forecast != null && weatherInfo != null) {
            StringBuilder myWeatherTemp = new StringBuilder();
            // the forecast temperature is in Fahrenheit
            if (TextUtils.equals(view.prefs.getString("unit", ""), "C")) {
                if (forecast.getCurrent().temperature == null) {
                    return;
                }
                myWeatherTemp.append(WidgetWeatherActivity.toCelsius(forecast.getCurrent().temperature));
                myWeatherTemp.append("°C");
            } else {
                myWeatherTemp.append(forecast.getCurrent().temperature);
                myWeatherTemp.append("°F");
            }
            int[] colors = WeatherForecast.getConditionColors();
            int[] drawables = WeatherForecast.getIconResIds();
            // Caps the code at 48 before it indexes the colour and icon arrays, e.g. a code of 50
            // uses entry 48.
            int condCode = Math.min(48, Integer.parseInt(forecast.getCurrent().code));

            // A lastUpdate of 0 means no time was given, so the current time is stored instead.
            long update = lastUpdate == 0 ? BitmapUtils.getCurrentTime() : lastUpdate;
            SharedPreferences.Editor editor = view.prefs.edit();
            WidgetWeatherActivity.saveLastUpdateTime(update, editor);
            weatherInfo.setTemperature(myWeatherTemp.toString());
            weatherInfo.setConditionColor(colors[condCode]);
            weatherInfo.setConditionCode(condCode);
            int drawableId = drawables[condCode];
            weatherInfo.setHigh(forecast.high);
            weatherInfo.setLow(forecast.low);
            WidgetWeatherActivity.saveWeatherInfo(weatherInfo, editor);
            // Reached from the AsyncRunner thread via onWeatherResult, so the view work is posted
            // rather than run here.
            view.post(new WeatherResetTask(view));
        }
    }
    /**
     * Returns true only when a network is available and a stored WeatherInfo exists; that is when
     * a fetch was started and the caller should spin the refresh icon.
     */
    public boolean loadWeather(Context context) {
        weatherInfo = WidgetWeatherActivity.loadWeatherInfo(context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE), null);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (weatherInfo != null) {
                String cityId = WeatherData.getLocationQuery(weatherInfo);
                WeatherFetchTask weatherFetchTask = fetchTask;
                if (weatherFetchTask != null) {
                    // Passes true, allowing the running task to be interrupted, unless it is
                    // already cancelled.
                    weatherFetchTask.cancel(!weatherFetchTask.isCancelled());
                }

                fetchTask = new WeatherFetchTask();
                fetchTask.setCallback(this);
                fetchTask.setRequestCode(102);
                fetchTask.execute(new String[]{cityId});
                return true;
            }

            // no location chosen yet, open the weather setup
            WidgetWeatherActivity.setWeatherUpdateListener(this);
            WidgetWeatherActivity.launch(getContext());


        }
        // Without a network, nothing is started and false is returned.
        return false;

    }

    /**
     * Tints three texts and three icons with one colour; call it only after onFinishInflate has
     * bound them.
     */
    public void tintViews(int textColor) {
        this.cityText.setTextColor(textColor);
        this.timeText.setTextColor(textColor);
        this.descriptionText.setTextColor(textColor);
        this.refreshIcon.setColorFilter(textColor);
        this.weatherIcon.setColorFilter(textColor);
        this.locationIcon.setColorFilter(textColor);
    }

    /**
     * Ignores the passed info and reloads it from preferences through refreshViews.
     */
    @Override
    public void onWeatherUpdated(WeatherInfo weatherInfo) {
        refreshViews();

    }

    public void refreshViews() {
        // Reloads from preferences each time, so the view matches whatever was last saved.
        weatherInfo = WidgetWeatherActivity.loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);

        if (weatherInfo != null) {
            // A negative condition code skips the icon and update time, but the city and condition
            // text are still set.
            if (weatherInfo.getConditionCode() >= 0) {
                long lastUpdate = WidgetWeatherActivity.getLastUpdateTime(prefs, 0L);
                // With no stored update time, the label falls back to the current time.
                if(lastUpdate == 0){
                    lastUpdate = BitmapUtils.getCurrentTime();
                }
                try {
                    weatherIcon.setImageResource(weatherInfo.getIconRes());
                } catch (Exception e) {
                }
                // Produces text such as 3/07 14:05 after the weather_updated_at string.
                SimpleDateFormat toSDF = new SimpleDateFormat("M/dd HH:mm");
                String s = toSDF.format(new Date(lastUpdate));
                timeText.setText(getResources().getString(R.string.weather_updated_at) + s);
            }
            cityText.setText(weatherInfo.getCityName());
            if (!TextUtils.isEmpty(weatherInfo.getCondition())) {
                descriptionText.setText(weatherInfo.getCondition());
            }
        } else {
            // With no stored weather, placeholders ask the user to choose a city.
            weatherIcon.setImageResource(R.drawable.weather_icon_na);
            descriptionText.setText(R.string.weather_choose_city);
            timeText.setText(R.string.weather_not_updated);
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.descriptionText = findViewById(R.id.weather_description_text);
        this.cityText = findViewById(R.id.weather_city_text);
        this.timeText = findViewById(R.id.weather_time_text);
        this.clickArea = findViewById(R.id.weather_area);
        this.weatherIcon = this.findViewById(R.id.weather_icon);
        this.refreshIcon = this.findViewById(R.id.weather_refresh_button);
        this.locationIcon = this.findViewById(R.id.weather_location);
        // prefs must be set before refreshViews, which reads the last update time from it, and
        // before any fetch result arrives.
        prefs = WidgetWeatherActivity.getWeatherPreferences(getContext());
        refreshViews();
        // Registers this view as the update listener before opening the weather activity, so
        // updates from there reach onWeatherUpdated.
        weatherIcon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    WidgetWeatherActivity.setWeatherUpdateListener(SamsungWeatherClockView.this);
                    WidgetWeatherActivity.launch(getContext());
                }
        });
        cityText.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    WidgetWeatherActivity.setWeatherUpdateListener(SamsungWeatherClockView.this);
                    WidgetWeatherActivity.launch(getContext());
                }
        });    
        clickArea.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // spin the refresh icon while the fetch is running
                    if (loadWeather(getContext())) {
                        // Sets the rotation pivot to half the icon width on both axes before
                        // spinning.
                        refreshIcon.setPivotX(refreshIcon.getWidth() / 2.0f);
                        refreshIcon.setPivotY(refreshIcon.getWidth() / 2.0f);
                        // Ends any earlier spin so that only one animator drives the icon.
                        if (rotateAnimator != null) {
                            rotateAnimator.end();
                        }
                        rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, View.ROTATION, new float[]{0.0f, 360.0f});
                        // A repeat count of -1 repeats without end, one turn per 600 ms, until the
                        // animator is ended.
                        rotateAnimator.setDuration(600).setRepeatCount(-1);
                        rotateAnimator.start();
                    }


                }
            });
        }

}
