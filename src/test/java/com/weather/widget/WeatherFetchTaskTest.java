package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTaskTest implements WeatherFetchTask.WeatherFetchCallback {
    private final WeatherServer server = new WeatherServer(new File("stubs/weatherserver/weather.json"));
    private Context context;
    private String result;
    private int requestCode;
    private Exception error;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(WeatherFetchTask.PREFS, 0).edit().putString(WeatherFetchTask.KEY_SERVER, server.start()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void fetch(String place) throws Exception {
        result = null;
        error = null;
        WeatherFetchTask task = new WeatherFetchTask();
        task.setCallback(this);
        task.setRequestCode(102);
        task.execute(place).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchesThePlaceFromTheServiceTheSettingNames() throws Exception {
        fetch("Madrid");
        assertEquals(102, requestCode);
        assertTrue(result, result.contains("\"city\":\"Madrid\"") && result.contains("\"forecast\""));
    }

    @Test
    public void unknownPlaceOrNoServiceReportsAnError() throws Exception {
        fetch("Atlantis");
        assertNull(result);
        assertNotNull(error);

        context.getSharedPreferences(WeatherFetchTask.PREFS, 0).edit().remove(WeatherFetchTask.KEY_SERVER).commit();
        fetch("Madrid");
        assertNull(result);
        assertNotNull(error);
    }

    @Override
    public void onWeatherResult(String result, int requestCode) {
        this.result = result;
        this.requestCode = requestCode;
    }

    @Override
    public void onError(Exception e) {
        this.error = e;
    }
}
