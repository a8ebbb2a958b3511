/*
 * Tile that shows and toggles the Bluetooth adapter. getWidgetId() reports 1 only when a default
 * adapter exists and is enabled. That value indexes iconIds when bindImage() draws the icon and
 * again on every adapter state-change broadcast; bindImage() registers that receiver and stop()
 * unregisters it. A tap asks the adapter for the opposite state and records it in the base class.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class BluetoothSwitch extends SwitchWidget {
  public BluetoothSwitch(Activity activity) {
    super(activity);
    key = activity.getResources().getString(
            R.string.not_use_toggle_type_bluetooth);
  }

  @Override
  public String getTitle() {
    return this.key;
  }

  private ImageView icon;
  private int iconIds[] = new int[]{
          R.drawable.ic_statusbar_bt_off, R.drawable.ic_statusbar_bt_on
  };

  @Override
  public int getWidgetId() {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // Devices without Bluetooth have no default adapter and always read as off.
    if (mBluetoothAdapter == null) {
      return 0;
    } else {
      if (mBluetoothAdapter.isEnabled()) {
        return 1;
      }
      return 0;
    }
  }

  private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      int oriState = getWidgetId();

      updateIcon(oriState == 1 ? 0 : 1, oriState);
    }
  };

  public void updateIcon(int bingoState, int oriState) {
    icon.setImageResource(iconIds[oriState]);
  }

  @Override
  public void bindImage(ImageView iv) {
    int currentState = getWidgetId();

    icon = iv;
    iv.setImageResource(iconIds[currentState]);

    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    getContext().registerReceiver(bluetoothReceiver, filter);
  }

  @Override
  public void stop() {
    getContext().unregisterReceiver(bluetoothReceiver);
  }

  @Override
  public void onClick() {
    // The target is the opposite of the current reading: enabled (1) gives 0, while disabled or no
    // adapter gives 1.
    int bingoState = getWidgetId() == 1 ? 0 : 1;

    // Bluetooth on/off
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mBluetoothAdapter == null) {
      // device does not support Bluetooth
    } else {
      if (bingoState == 1) {
        mBluetoothAdapter.enable();
      } else {
        mBluetoothAdapter.disable();
      }

      // Only reached when an adapter exists, so a device without Bluetooth never records a new
      // state.
      super.setWidgetId(bingoState);
    }
  }

  @Override
  public void onLongPress() {

  }
}
