package com.welrovan.os14.launcher.setting.pref;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomStatePreference;
import com.welrovan.os14.launcher.setting.sub.CustomTimePreference;

import java.util.Calendar;
import java.util.Locale;

/**
 * Display settings: light or night mode, and the daily window in which night mode turns on by itself.
 */
public class DisplayPreActivity extends BaseSettingActivity {
    static final String KEY_REGULAR = "pref_night_mode_regular";
    static final String KEY_START = "pref_night_mode_start_time";
    static final String KEY_END = "pref_night_mode_end_time";

    /** True when night mode follows the daily window. */
    public boolean mNightModeRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.abc_display_pref);
        ((CustomStatePreference) findPreference("pref_night_mode_state")).setDisplayPreActivity(this);
        CheckBoxPreference regular = (CheckBoxPreference) findPreference(KEY_REGULAR);
        mNightModeRegular = regular.isChecked();
        regular.setOnPreferenceChangeListener((preference, newValue) -> {
            mNightModeRegular = (Boolean) newValue;
            return true;
        });
        setupTime(KEY_START, "22:00");
        setupTime(KEY_END, "07:00");
    }

    private void setupTime(String key, String def) {
        CustomTimePreference preference = (CustomTimePreference) findPreference(key);
        SharedPreferences prefs = SettingData.prefs(this);
        preference.setTime(prefs.getString(key, def));
        preference.setOnPreferenceClickListener(p -> {
            int minutes = toMinutes(prefs.getString(key, def));
            new TimePickerDialog(this, (view, hour, minute) -> {
                String time = String.format(Locale.US, "%02d:%02d", hour, minute);
                prefs.edit().putString(key, time).apply();
                preference.setTime(time);
            }, minutes / 60, minutes % 60, true).show();
            return true;
        });
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** True when the present time lies in the night-mode window (which may span midnight). */
    public boolean isEffectiveTime() {
        SharedPreferences prefs = SettingData.prefs(this);
        int start = toMinutes(prefs.getString(KEY_START, "22:00"));
        int end = toMinutes(prefs.getString(KEY_END, "07:00"));
        Calendar cal = Calendar.getInstance();
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        return start <= end ? now >= start && now < end : now >= start || now < end;
    }

    /** Redraws this screen in the new mode and tells the caller to redraw too. */
    public void reStart() {
        setResult(RESULT_OK);
        getWindow().getDecorView().post(this::recreate);
    }
}
