package com.weather.widget;

import android.app.ActivityThread;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a place's weather (current and 5-day, as JSON) from the weather service whose address the
 * setting "weather_server_url" holds, then hands the text and the request code to its callback.
 */
public class WeatherFetchTask extends AsyncTask<String, Void, String> {

    /** Told on the main thread when a fetch ends. */
    public interface WeatherFetchCallback {
        void onWeatherResult(String result, int requestCode);

        void onError(Exception e);
    }

    public static final String PREFS = "widget_weather_preference";
    public static final String KEY_SERVER = "weather_server_url";

    private WeatherFetchCallback callback;
    private int requestCode;
    private Exception error;

    public void setCallback(WeatherFetchCallback callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... query) {
        try {
            Context app = ActivityThread.currentApplication();
            String base = app.getSharedPreferences(PREFS, 0).getString(KEY_SERVER, "");
            if (base.isEmpty()) {
                throw new IOException("no weather service set");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/weather?q=" + URLEncoder.encode(query[0], "UTF-8")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("weather service answered " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onError(error);
        } else {
            callback.onWeatherResult(result, requestCode);
        }
    }
}
