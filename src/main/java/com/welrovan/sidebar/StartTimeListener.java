/*
 * Saves the start time picked for eye protection: the time is formatted, shown on startTimeSwitch,
 * committed under pref_protection_start_time, and the schedule is rebuilt; if protection is on and
 * now falls in the window, the colour layer is enabled immediately.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

class StartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final EyeProtectionActivity activity;

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time;
        // As in EndTimeListener, minutes 0–9 get a hand-added zero, e.g. 22 h 3 min gives "22:03".
        if (minute < 0 || minute > 9) {
            time = String.format(activity.getResources().getString(R.string.preference_eye_protection_custom_progression_custom_time_content), new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        } else {
            time = hourOfDay + ":0" + minute;
        }
        activity.startTimeSwitch.setSummary(time);
        // commit() writes synchronously, so the new start time is stored before updateSchedule
        // runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_protection_start_time", time).commit();
        EyeProtectionActivity.updateSchedule(activity);
        if (activity.isInProtectionTime() && activity.eyeProtectionSwitch.isChecked()) {
            EyeProtectionActivity.enableColorLayer(activity);
        }
    }

    StartTimeListener(EyeProtectionActivity activity) {
        this.activity = activity;
    }
}
