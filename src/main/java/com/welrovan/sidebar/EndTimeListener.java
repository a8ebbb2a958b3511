/*
 * Handles the end time chosen for eye protection: it formats the time, shows it on endTimeSwitch,
 * saves it under pref_protection_end_time, rebuilds the schedule and, if now falls in the
 * protection window with protection switched on, enables the colour layer at once.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final EyeProtectionActivity activity;

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time;
        // Minutes 0–9 are padded by hand, e.g. 7 h 5 min gives "7:05"; other minutes go through
        // the resource format string.
        if (minute < 0 || minute > 9) {
            time = String.format(activity.getResources().getString(R.string.preference_eye_protection_custom_progression_custom_time_content), new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        } else {
            time = hourOfDay + ":0" + minute;
        }
        activity.endTimeSwitch.setSummary(time);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_protection_end_time", time).commit();
        EyeProtectionActivity.updateSchedule(activity);
        if (activity.isInProtectionTime() && activity.eyeProtectionSwitch.isChecked()) {
            EyeProtectionActivity.enableColorLayer(activity);
        }
    }

    EndTimeListener(EyeProtectionActivity activity) {
        this.activity = activity;
    }
}
