package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/**
 * Wi-Fi toggle: state 0 is off and 1 is on, and the state is used as the icon index.
 */
public class WifiSwitch extends SwitchWidget {
  private final WifiManager wifiManager;

  public WifiSwitch(Activity activity) {
    super(activity);
    wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    key = activity.getResources().getString(R.string.toggle_type_wifi);
  }

  @Override
  public String getTitle() {
    return this.key;
  }

  private ImageView icon;
  private int iconIds[] = new int[]{
          R.drawable.ic_light_wifi_off, R.drawable.ic_light_wifi_on
  };

  @Override
  public int getWidgetId() {
    return wifiManager != null && wifiManager.isWifiEnabled() ? 1 : 0;
  }

  private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateIcon(getWidgetId());
    }
  };

  public void updateIcon(int state) {
    icon.setImageResource(iconIds[state]);
  }

  @Override
  public void bindImage(ImageView iv) {
    icon = iv;
    iv.setImageResource(iconIds[getWidgetId()]);
    getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
  }

  @Override
  public void stop() {
    getContext().unregisterReceiver(wifiReceiver);
  }

  @Override
  public void onClick() {
    if (wifiManager == null) {
      return;
    }
    int bingoState = getWidgetId() == 1 ? 0 : 1;
    wifiManager.setWifiEnabled(bingoState == 1);
    updateIcon(getWidgetId());
    super.setWidgetId(bingoState);
  }

  @Override
  public void onLongPress() {
  }
}
