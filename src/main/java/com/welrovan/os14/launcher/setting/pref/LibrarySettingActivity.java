package com.welrovan.os14.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.welrovan.os14.launcher.R;

/**
 * The App Library's settings: whether the library page is there, beyond the desktop's last page.
 */
public class LibrarySettingActivity extends PreferenceActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LibrarySettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        SwitchPreference enable = new SwitchPreference(this);
        enable.setKey("pref_app_library_enable");
        enable.setDefaultValue(true);
        enable.setTitle(R.string.pref_app_library_enable_title);
        screen.addPreference(enable);
        setPreferenceScreen(screen);
    }
}
