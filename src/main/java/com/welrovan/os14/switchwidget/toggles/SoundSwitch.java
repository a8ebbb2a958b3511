/*
 * Tile that cycles the phone ringer through silent (0), normal (1) and vibrate (2). getWidgetId()
 * maps the AudioManager ringer mode to that number, which indexes iconIds. bindImage() draws the
 * icon and registers a receiver for ringer-mode broadcasts that redraws it, and stop() unregisters
 * that receiver. On Android 7.0 and up, a tap first checks that Do Not Disturb access is granted;
 * it then sets the next mode and records it in the base class.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class SoundSwitch extends SwitchWidget {
  private AudioManager audioManager;
  private ImageView icon;

  public SoundSwitch(Activity paramActivity) {
    super(paramActivity);
    audioManager = (AudioManager) paramActivity
            .getSystemService(Context.AUDIO_SERVICE);
    this.key = paramActivity.getResources().getString(R.string.toggle_type_ringer_mode);
  }

  @Override
  public String getTitle() {
    return this.key;
  }

  private int iconIds[] = new int[]{
          R.drawable.ic_light_ringer_silent, R.drawable.ic_light_ringer_sound,
          R.drawable.ic_light_ringer_vibrate
  };

  @Override
  public int getWidgetId() {
    int oriState = 2;

    int ringerMode = this.audioManager.getRingerMode();
    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
      oriState = 1;

    } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
      oriState = 0;

    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
      oriState = 2;
    } else {
      // An unrecognised ringer mode falls back to the state held by the base class.
      return super.getWidgetId();
    }

    return oriState;
  }

  @Override
  public void bindImage(ImageView iv) {
    icon = iv;

    int currentState = getWidgetId();
    iv.setImageResource(iconIds[currentState]);

    IntentFilter localIntentFilter = new IntentFilter(
            "android.media.RINGER_MODE_CHANGED");
    getContext().registerReceiver(ringerReceiver, localIntentFilter);
  }

  private BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
      int oriState = getWidgetId();

      updateIcon(0, oriState);
    }
  };

  public void updateIcon(int bingoState, int oriState) {
    icon.setImageResource(iconIds[oriState]);
  }

  @Override
  public void stop() {
    getContext().unregisterReceiver(ringerReceiver);
  }

  @Override
  public void onClick() {
    int currentState = getWidgetId();

    NotificationManager n = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Without this access, the tap only opens the access settings screen and changes nothing.
      if (!n.isNotificationPolicyAccessGranted()) {
        Intent iN = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        getContext().startActivity(iN);
        Toast.makeText(getContext(), "Please allow Do Not Disturb Access permission for this Launcher!", Toast.LENGTH_LONG).show();
        return;
      }
    }


    int count = 3;
    // The cycle runs 0 to 1 to 2 and back to 0. For example, vibrate (2) gives (2 + 1) % 3 = 0, so
    // the next tap goes silent.
    int bingoState = (currentState + 1) % count;

    switch (bingoState) {
      case 1:
        this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        break;
      case 0:
        this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Silent also turns ringer vibration off and vibrate turns it on, so the vibrate setting
        // follows the chosen mode.
        this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
        break;
      case 2:
        this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
        break;
    }

    super.setWidgetId(bingoState);
  }

  @Override
  public void onLongPress() {
    // do nothing
  }
}
