package com.welrovan.os14.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Base of the plain settings screens: it reads the night mode and launcher model they are drawn for.
 */
public class BaseThemeActivity extends Activity {
    protected boolean isNightMode;
    protected String launcherModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNightMode = SettingData.getNightModeEnable(this);
        launcherModel = SettingData.getLauncherModel(this);
        super.onCreate(savedInstanceState);
    }
}
