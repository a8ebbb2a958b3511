package com.welrovan.os14.launcher.setting.dock;

import android.os.Bundle;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

/**
 * Dock background settings: shown or not, its shape and its colour, read by the dock's ShapeDrawable.
 */
public class DockBgSettingActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.abc_dock_bg_pref);
    }
}
