/*
 * Tile that cycles the screen-off timeout through six preset lengths, from 10 seconds (state 0) to
 * 30 minutes (state 5). getWidgetId() turns the stored millisecond timeout into a state by taking
 * the smallest preset band that contains it, and that state indexes iconIds. A tap, after a
 * write-settings check, advances to the next state, writes its timeout in milliseconds and redraws
 * the icon. A content observer registered in bindImage() redraws the icon when the setting changes
 * elsewhere; stop() unregisters it and clears the field.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class ScreenTimeoutSwitch
        extends SwitchWidget
{
  public ScreenTimeoutSwitch(Activity paramActivity)
  {
    super(paramActivity);
    this.key = paramActivity.getResources().getString(R.string.toggle_type_screen_timeout);
  }

  @Override
  public String getTitle()
  {
    return this.key;
  }

  private ImageView icon;
  private int iconIds[] = new int[] {
          R.drawable.ic_light_screen_timeout_10_seconds, R.drawable.ic_light_screen_timeout_30_seconds, R.drawable.ic_light_screen_timeout_1_minute, R.drawable.ic_light_screen_timeout_5_minutes, R.drawable.ic_light_screen_timeout_10_minutes, R.drawable.ic_light_screen_timeout_30_minutes
  };

  @Override
  public int getWidgetId()
  {
    // A missing setting gives -1 / 1000 = 0 in integer division.
    int timeout = -1;
    try {
      timeout = Settings.System.getInt(getContext()
              .getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // Converts milliseconds to whole seconds. For example, 45000 becomes 45, which falls in the
    // up-to-60 band and gives state 2.
    timeout /= 1000;


    int oriState = 0;
    // Zero or less maps to 5. Anything above 5 minutes up to 10 minutes maps to 4, and anything
    // longer, such as the 30 minutes state 5 writes, maps to 5.
    if(timeout <= 0){
      oriState = 5;
    }
    else if(timeout <= 10){
      oriState = 0;
    }
    else if(timeout <= 30){
      oriState = 1;
    }
    else if(timeout <= 60){
      oriState = 2;
    }
    else if(timeout <= 5 * 60){
      oriState = 3;
    }
    else if(timeout <= 10 * 60){
      oriState = 4;
    }
    else {
      oriState = 5;
    }

    return oriState;
  }

  @Override
  public void bindImage(ImageView iv)
  {
    icon = iv;

    int currentState = getWidgetId();
    iv.setImageResource(iconIds[currentState]);

    try {
      Uri timeoutUri = Settings.System
              .getUriFor(Settings.System.SCREEN_OFF_TIMEOUT);

      getContext().getContentResolver().registerContentObserver(
              timeoutUri, true, timeoutObserver);

    } catch (Exception e) {
      // registration failures are ignored
    }
  }

  @Override
  public void stop()
  {
    // unbind image
    if (timeoutObserver != null) {
      try {
        getContext().getContentResolver().unregisterContentObserver(
                timeoutObserver);
        // Clearing the field makes a repeated stop() skip the unregister call.
        timeoutObserver = null;
      } catch (Exception e) {
        // unregistration failures are ignored
      }
    }
  }

  @Override
  public void onClick()
  {
    if(!checkWriteSettings()){
      return;
    }

    int oriState = getWidgetId();
    int bingoState = 0;
    // Steps forward one state and wraps from 5 back to 0.
    switch (oriState) {
      case 0:
        bingoState = 1;
        break;
      case 1:
        bingoState = 2;
        break;
      case 2:
        bingoState = 3;
        break;
      case 3:
        bingoState = 4;
        break;
      case 4:
        bingoState = 5;
        break;
      case 5:
        bingoState = 0;
        break;
    }
    int timeout = -1;
    // Seconds per state: 10, 30, 60, 300, 600 and 1800.
    switch (bingoState) {
      case 0:
        timeout = 10;
        break;
      case 1:
        timeout = 30;
        break;
      case 2:
        timeout = 60;
        break;
      case 3:
        timeout = 5 * 60;
        break;
      case 4:
        timeout = 10 * 60;
        break;
      case 5:
        timeout = 30 * 60;
        break;
    }

    // A negative timeout writes 0 on API 23 and up, while older versions write timeout * 1000.
    if(timeout < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      Settings.System.putInt(getContext().getContentResolver(),
              Settings.System.SCREEN_OFF_TIMEOUT, 0);

    }else{
      // Example: from state 2 the next state is 3, so 300 seconds are written as 300000
      // milliseconds, which getWidgetId() reads back as state 3.
      Settings.System.putInt(getContext().getContentResolver(),
              Settings.System.SCREEN_OFF_TIMEOUT, timeout * 1000);
    }


    // Redraws right away instead of waiting for the observer to report the write.
    if (bingoState >= 0 && bingoState < iconIds.length) {
      icon.setImageResource(iconIds[bingoState]);
    }

    super.setWidgetId(bingoState);
  }

  @Override
  public void onLongPress()
  {
  }

  private ContentObserver timeoutObserver = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);

      int currentState = getWidgetId();
      // icon stays null until bindImage() runs.
      if (icon != null) {
        icon.setImageResource(iconIds[currentState]);
      }
    }
  };
}
