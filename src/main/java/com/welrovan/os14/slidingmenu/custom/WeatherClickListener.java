/*
 * Opens the weather screen from the sidebar weather widget, logs a click analytics event, and
 * registers the widget to receive weather updates.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WidgetWeatherActivity;

class WeatherClickListener implements View.OnClickListener {

    final SidebarWeatherOs14Widget widget;

    @Override
    public void onClick(View v) {
        WidgetWeatherActivity.launch(widget.launcher);



        MobclickAgent.onEvent(widget.launcher, "desktop_click_weather");
        WidgetWeatherActivity.setWeatherUpdateListener(widget);
    }

    WeatherClickListener(SidebarWeatherOs14Widget widget) {
        this.widget = widget;
    }
}
