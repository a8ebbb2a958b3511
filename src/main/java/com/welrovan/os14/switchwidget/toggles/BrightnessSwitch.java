/*
 * Tile that cycles screen brightness through four states: three manual levels (0, 1, 2) and
 * automatic (3). getWidgetId() derives the state from the system brightness mode and level, and
 * the same number indexes the four icons. Each tap moves to the next state, from 0 to 1 to 2 to 3
 * and back to 0. setWidgetId() writes the matching level and mode and notifies observers of the
 * brightness URI. On devices whose brand is not samsung, it also overrides the brightness of the
 * activity's window. One content observer, registered in bindImage() on both the level and mode
 * URIs and removed in stop(), redraws the icon after any change.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class BrightnessSwitch
        extends SwitchWidget
{
  public BrightnessSwitch(Activity paramActivity)
  {
    super(paramActivity);
    this.key = paramActivity.getResources().getString(R.string.toggle_type_light_theme);
  }

  @Override
  public String getTitle()
  {
    return this.key;
  }

  private ImageView icon;
  private int iconIds[] = new int[] {
          R.drawable.ic_light_brightness_low, R.drawable.ic_light_brightness_medium,
          R.drawable.ic_light_brightness_high, R.drawable.ic_light_brightness_auto
  };

  @Override
  public int getWidgetId()
  {
    // screen brightness
    int brightness = -1;
    // check if auto brightness on or off
    try {
      int brightnessMode = Settings.System.getInt(
              getContext().getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS_MODE);

      // In automatic mode (value 1) the level is not read and stays -1, so it falls into the first
      // branch and gives state 3. A stored level of 0 also gives state 3.
      if (brightnessMode != 1) {
        brightness = Settings.System.getInt(
                getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS);
      }

      // Level bands: 1 to 96 gives 0, 97 to 160 gives 1, and anything above 160 gives 2. The
      // levels setWidgetId() writes (64, 128 and 192) land in bands 0, 1 and 2, so a written state
      // reads back unchanged.
      if (brightness <= 0)
      {
        return 3;
      }
      else if (brightness <= 96)
      {
        return 0;
      }
      else if (brightness <= 160)
      {
        return 1;
      }
      else if (brightness > 160)
      {
        return 2;
      }

    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return super.getWidgetId();
  }

  public void updateIcon(int bingoState, int oriState) {
    icon.setImageResource(iconIds[oriState]);
  }

  @Override
  public void bindImage(ImageView iv)
  {
    icon = iv;
    iv.setImageResource(iconIds[getWidgetId()]);

    getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);

    getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, brightnessObserver);
  }

  private ContentObserver brightnessObserver = new ContentObserver(new Handler())
  {
    @Override
    public void onChange(boolean paramAnonymousBoolean)
    {
      int oriState = getWidgetId();
      switch (oriState) {
        case 0:
          updateIcon(3, 0);
          break;
        case 1:
          updateIcon(0, 1);
          break;
        case 2:
          updateIcon(1, 2);
          break;
        case 3:
          updateIcon(2, 3);
          break;
      }
    }
  };

  @Override
  public void stop()
  {
    getContext().getContentResolver().unregisterContentObserver(brightnessObserver);
  }

  @Override
  public void onClick()
  {
    if(!checkWriteSettings()){
      return;
    }

    int oriState = getWidgetId();
    int bingoState;
    switch (oriState) {
      case 0:
        bingoState = 1;
        setWidgetId(bingoState);
        break;
      case 1:
        bingoState = 2;
        setWidgetId(bingoState);
        break;
      case 2:
        bingoState = 3;
        setWidgetId(bingoState);
        break;
      case 3:
        bingoState = 0;
        setWidgetId(bingoState);
        break;
    }
  }

  @Override
  public void setWidgetId(int state) {
    // States 1 and 2 change only the level and leave the mode as it is. State 0 forces manual
    // mode, and state 3 sets automatic mode with a level of 1.
    int StartbingoState = 1;

    switch (state) {
      case 0:
        StartbingoState = 64;
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        break;
      case 1:
        StartbingoState = 128;
        break;
      case 2:
        StartbingoState = 192;
        break;
      case 3:
        StartbingoState = 1;
        Settings.System.putInt(
                getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        break;
    }

    int brightness = StartbingoState;

    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

    Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

    getContext().getContentResolver().notifyChange(brightnessUri, null);

    if (!TextUtils.equals(Build.BRAND, "samsung")){
      WindowManager.LayoutParams localLayoutParams = ((Activity)getContext()).getWindow().getAttributes();
      // The window override is a fraction of 255. For example, state 1 writes 128 and sets 128 /
      // 255.0 ≈ 0.50, while state 3 removes the override. The cast requires getContext() to be an
      // Activity.
      localLayoutParams.screenBrightness = (state == 3) ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : (brightness / 255.0F);
      ((Activity)getContext()).getWindow().setAttributes(localLayoutParams);
    }

    super.setWidgetId(state);
  }

  @Override
  public void onLongPress()
  {
  }
}
