package com.welrovan.os14.widget.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import common.base.data.util.CommonUtil;

/**
 * The analog clock widget: the clock theme stored by ClockSettingActivity, shown again when that
 * screen broadcasts "action_clock_view_update".
 */
public class AnalogClockWidgetView extends LauncherKKWidgetHostView {
    private final BroadcastReceiver themeReceiver = new ThemeUpdateReceiver();

    public AnalogClockWidgetView(Context context) {
        super(context, null);
        showTheme();
    }

    /** Shows the layout of the stored theme: the second built-in one, else the first. */
    void showTheme() {
        removeAllViews();
        boolean second = TextUtils.equals(SettingData.getWidgetClockThemeKey(getContext()), "kk_clock_theme_key_default_second");
        LayoutInflater.from(getContext()).inflate(second ? R.layout.clock_theme_two : R.layout.clock_theme_one, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonUtil.registerReceiver("action_clock_view_update", getContext(), themeReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(themeReceiver);
    }

    private class ThemeUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTheme();
        }
    }
}
