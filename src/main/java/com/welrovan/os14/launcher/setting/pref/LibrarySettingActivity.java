package com.welrovan.os14.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrovan.os14.launcher.R;

/**
 * App Library settings.
 */
public class LibrarySettingActivity extends BaseSettingActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LibrarySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.abc_library_pref);
    }
}
