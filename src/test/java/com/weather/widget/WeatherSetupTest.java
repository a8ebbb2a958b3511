package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.weather.widget.view.WeatherView;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherSetupTest {
    private final WeatherServer server = new WeatherServer(new File("stubs/weatherserver/weather.json"));

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tapOnTheWeatherOpensSetupAndTheChosenCityIsShown() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WidgetWeatherActivity.getWeatherPreferences(launcher).edit().putString(WeatherFetchTask.KEY_SERVER, server.start()).commit();
        WeatherView weather = new WeatherView(launcher);
        weather.performClick();

        Intent next = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), next.getComponent().getClassName());
        WidgetWeatherActivity setup = Robolectric.buildActivity(WidgetWeatherActivity.class, next).setup().get();
        ((EditText) setup.findViewById(R.id.weather_city_input)).setText("Madrid");
        setup.findViewById(R.id.weather_unit_celsius).performClick();
        setup.findViewById(R.id.weather_ok_button).performClick();
        for (int i = 0; i < 100 && !setup.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(true, setup.isFinishing());
        assertEquals("Madrid", ((TextView) weather.getChildAt(2)).getText().toString());
        assertEquals("24\u00B0C", ((TextView) weather.getChildAt(1)).getText().toString());
    }
}
