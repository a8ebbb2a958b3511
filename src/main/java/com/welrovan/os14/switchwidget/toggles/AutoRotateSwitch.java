/*
 * Tile that shows and toggles the accelerometer auto-rotate setting. getWidgetId() reads that
 * setting as 0 or 1 and indexes iconIds with it. A content observer registered in bindImage()
 * refreshes the icon whenever the setting changes, including changes made by this tile's own taps.
 * A tap passes a write-settings check and then flips the state through setWidgetId(), which writes
 * the system settings before recording the state in the base class. stop() unregisters the
 * observer only if bindImage() registered it.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class AutoRotateSwitch
        extends SwitchWidget
{
  public AutoRotateSwitch(Activity paramActivity)
  {
    super(paramActivity);
    this.key = paramActivity.getResources().getString(R.string.toggle_type_auto_rotate);
  }

  @Override
  public String getTitle()
  {
    return this.key;
  }

  private ImageView icon;
  /**
   * Set by bindImage() and cleared by stop(), so calling stop() before any bind does not try to
   * unregister.
   */
  private boolean rotationObserverRegistered;
  private int iconIds[] = new int[] {
          R.drawable.ic_light_not_auto_rotate, R.drawable.ic_light_auto_rotate
  };

  @Override
  public int getWidgetId()
  {
    // Defaults to 1 (auto-rotate on) when the setting cannot be found, so the icon then shows the
    // on state.
    int oriState = 1;
    try {
      oriState = Settings.System.getInt(
              getContext().getContentResolver(),
              Settings.System.ACCELEROMETER_ROTATION);

    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    return oriState;
  }

  @Override
  public void bindImage(ImageView iv)
  {
    icon = iv;

    int currentState = getWidgetId();
    iv.setImageResource(iconIds[currentState]);

    getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
    rotationObserverRegistered = true;
  }

  @Override
  public void stop()
  {
    // unbind image
    if (rotationObserverRegistered) {
      getContext().getContentResolver().unregisterContentObserver(rotationObserver);
      // The flag is cleared after unregistering, so repeated stop() calls skip it.
      rotationObserverRegistered = false;
    }
  }

  @Override
  public void onClick()
  {
    if(!checkWriteSettings()){
      return;
    }

    int oriState = getWidgetId();
    switch (oriState)
    {
      case 0:
        setWidgetId(1);
        break;
      case 1:
        setWidgetId(0);
        break;
    }
  }

  @Override
  public void onLongPress()
  {
  }

  private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean selfChange)
    {
      super.onChange(selfChange);

      int oriState = getWidgetId();
      switch (oriState)
      {
        case 0:
          updateIcon(1, 0);
          break;
        case 1:
          updateIcon(0, 1);
          break;
      }
    }
  };

  @Override
  public void setWidgetId(int state)
  {
    // Before auto-rotate is turned on, the current display rotation is stored in USER_ROTATION, so
    // that setting holds the orientation the screen had at the moment of the switch.
    if (state == 1) {
      WindowManager wm = (WindowManager)getContext().getSystemService(
              Context.WINDOW_SERVICE);
      int rotation = wm.getDefaultDisplay().getRotation();
      Settings.System.putInt(getContext().getContentResolver(),
              Settings.System.USER_ROTATION, rotation);
    }
    if (state == 1) {
      Settings.System.putInt(getContext().getContentResolver(),
              Settings.System.ACCELEROMETER_ROTATION, 1);
    } else {
      Settings.System.putInt(getContext().getContentResolver(),
              Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    super.setWidgetId(state);
  }

  public void updateIcon(int bingoState, int oriState) {
    icon.setImageResource(iconIds[oriState]);
  }
}
