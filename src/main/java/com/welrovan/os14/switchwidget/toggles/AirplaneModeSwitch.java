/*
 * Quick-settings tile that shows and toggles airplane mode. getWidgetId() reads the current
 * setting as 0 or 1, and that value picks the icon from iconIds when bindImage() first draws it
 * and again whenever the system airplane-mode broadcast arrives. bindImage() registers the
 * receiver and stop() unregisters it, so the two calls belong together as a pair. A tap flips the
 * state through setWidgetId(), which first records it in the base class and then writes the global
 * setting and broadcasts the change.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class AirplaneModeSwitch extends SwitchWidget {
  private ImageView icon;
  /**
   * Index 0 is shown for state 0 (off) and index 1 for state 1 (on), matching the values
   * getWidgetId() returns.
   */
  private int iconIds[] = new int[]{
          R.drawable.ic_light_not_airplane_mode, R.drawable.ic_light_airplane_mode
  };

  public AirplaneModeSwitch(Activity activity) {
    super(activity);
    key = activity.getResources().getString(R.string.toggle_type_airplane_mode);
  }

  @Override
  public String getTitle() {
    return this.key;
  }

  @Override
  public int getWidgetId() {
    ContentResolver cr = getContext().getContentResolver();
    String string = Settings.System.getString(cr, "airplane_mode_on");

    // A missing setting yields null, and Integer.parseInt throws NumberFormatException for null as
    // well as for non-numeric text, so both cases fall through to 0.
    try {
      return Integer.parseInt(string);
    } catch (NumberFormatException localNumberFormatException) {
    }

    return 0;
  }

  private BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The receiver ignores the intent's contents and re-reads the setting instead; only the
      // second argument passed to updateIcon() picks the icon.
      int oriState = getWidgetId();
      switch (oriState) {
        case 0:
          updateIcon(1, 0);
          break;
        case 1:
          updateIcon(0, 1);
          break;
      }
    }
  };

  public void updateIcon(int bingoState, int oriState) {
    icon.setImageResource(iconIds[oriState]);
  }

  @Override
  public void bindImage(ImageView iv) {
    icon = iv;

    int currentState = getWidgetId();
    iv.setImageResource(iconIds[currentState]);

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    getContext().registerReceiver(airplaneModeReceiver, filter);
  }

  @Override
  public void stop() {
    getContext().unregisterReceiver(airplaneModeReceiver);
  }

  @Override
  public void onClick() {

    int oriState = getWidgetId();
    switch (oriState) {
      case 0:
        setWidgetId(1);
        break;
      case 1:
        setWidgetId(0);
        break;
    }
  }


  @Override
  public void setWidgetId(int state) {
    super.setWidgetId(state);

    // notify state changed!
    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
    intent.putExtra("state", state == 1);

    // If writing the setting or sending the broadcast throws, the wireless settings screen opens
    // so the change can be made there.
    try {
      Settings.Global.putInt(
              getContext().getContentResolver(),
              Settings.Global.AIRPLANE_MODE_ON, state);

      getContext().sendBroadcast(intent);

    } catch (Exception e) {
      // Show parameters
      Intent i = new Intent("android.settings.WIRELESS_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(i);
    }
  }

  @Override
  public void onLongPress() {
  }
}
