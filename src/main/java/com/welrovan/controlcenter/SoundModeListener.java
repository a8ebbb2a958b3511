/*
 * Handles the do-not-disturb switch. On Android 7.0 and later, it first checks notification policy
 * access. If access is missing, it reverts the switch, sends the user to the access screen and
 * stops. Otherwise it stores the new state, then either saves the current system volume and
 * silences the ringer, or restores the saved volume. It shows a hint in both cases.
 */
package com.welrovan.controlcenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

class SoundModeListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel controlCenterPanel;

    SoundModeListener(ControlCenterPanel controlCenterPanel) {
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AudioManager audioManager = (AudioManager) this.controlCenterPanel.context.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) this.controlCenterPanel.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 7.0 and later, ask for notification policy access first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                // Unchecking the box undoes the user's tap, since no mode change happens without
                // access.
                this.controlCenterPanel.notDisturbBox.setChecked(false);
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Utils.SystemHelper.startActivitySafely(this.controlCenterPanel.context, intent);

                this.controlCenterPanel.closePanel();
                Toast.makeText(this.controlCenterPanel.context, R.string.cc_allow_dnd_access, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The state is recorded before any audio change, even when the ringer is already silent.
        Utils.ControlPrefs.setDoNotDisturb(this.controlCenterPanel.context, z);

        if (z) {
            // Skipped when the ringer is already silent, so the volume saved earlier is kept
            // rather than overwritten.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                this.controlCenterPanel.context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putInt(
                        "pref_system_volume_ios", audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)).commit();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            }
            this.controlCenterPanel.showHintToast(R.string.cc_dnd_on, true);
        } else {
            // Restores the saved system volume with no flags, so no volume UI shows. If nothing
            // was ever saved, the default 0 is used.
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                    this.controlCenterPanel.context.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE).getInt(
                            "pref_system_volume_ios", 0), 0);
            this.controlCenterPanel.showHintToast(R.string.cc_dnd_off, true);
        }
    }
}
