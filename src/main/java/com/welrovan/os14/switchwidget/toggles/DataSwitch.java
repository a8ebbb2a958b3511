/*
 * Tile that shows whether mobile data is connected. On tap, it opens the system's data roaming
 * settings screen rather than changing anything itself. getWidgetId() gives 1 only when the mobile
 * network reports connected, and that value indexes iconIds when bindImage() draws the icon and on
 * every connectivity broadcast. bindImage() registers that receiver and stop() unregisters it.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class DataSwitch extends SwitchWidget {
  private ConnectivityManager connectivityManager;
  private ImageView icon;
  private int iconIds[] = new int[]{
          R.drawable.ic_statusbar_data_off, R.drawable.ic_statusbar_data_on
  };

  public DataSwitch(Activity activity) {
    super(activity);
    connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    key = activity.getResources().getString(R.string.toggle_type_data);
  }

  @Override
  public String getTitle() {
    return this.key;
  }

  @Override
  public int getWidgetId() {
    boolean isMobileOn = false;
    try {
      // Any exception here leaves the state at 0 (off). That includes a null network info when the
      // device has no mobile network type.
      isMobileOn = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (isMobileOn)
      return 1;

    return 0;
  }

  public void updateIcon(int bingoState, int oriState) {
    icon.setImageResource(iconIds[oriState]);
  }

  private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      int oriState = getWidgetId();

      // Only the second argument selects the icon, so the fixed 0 has no effect on what is drawn.
      int bingoState = 0;
      updateIcon(bingoState, oriState);
    }
  };

  @Override
  public void bindImage(ImageView iv) {
    icon = iv;

    int currentState = getWidgetId();
    iv.setImageResource(iconIds[currentState]);

    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    getContext().registerReceiver(networkReceiver, filter);
  }

  @Override
  public void stop() {
    getContext().unregisterReceiver(networkReceiver);
  }

  @Override
  public void onClick() {

    getContext().startActivity(new Intent(
            "android.settings.DATA_ROAMING_SETTINGS"));
  }

  @Override
  public void onLongPress() {

  }
}
