package com.welrovan.os14.launcher.setting.pref;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Base of the launcher's preference screens: it reads the launcher model and night mode the
 * screen is drawn for.
 */
public class BaseSettingActivity extends PreferenceActivity {
    protected String mModel;
    protected boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);
        super.onCreate(savedInstanceState);
    }
}
