/*
 * Tile that shows and toggles the device-wide automatic sync flag on ContentResolver. The icon is
 * drawn from that flag in bindImage() and redrawn only on taps, since nothing listens for changes
 * made elsewhere; stop() has nothing to release. When SettingData.getFirstAutosync() is true, a
 * tap first shows an explanatory toast and clears a preference flag. It then flips the sync flag
 * and records the new state in the base class.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.switchwidget.SwitchWidget;
import common.prefs.store.PrefsStore;

public class SyncSwitch
        extends SwitchWidget
{
  public SyncSwitch(Activity paramActivity)
  {
    super(paramActivity);
    this.key = paramActivity.getResources().getString(R.string.toggle_type_sync);
  }

  @Override
  public String getTitle()
  {
    return this.key;
  }

  private ImageView icon;
  private int iconIds[] = new int[] {
          R.drawable.ic_statusbar_autosync_off, R.drawable.ic_statusbar_autosync_on
  };

  @Override
  public int getWidgetId()
  {
    boolean isSyncOn = ContentResolver.getMasterSyncAutomatically();

    int oriState = isSyncOn ? 1 : 0;
    return oriState;
  }

  @Override
  public void bindImage(ImageView iv)
  {
    icon = iv;

    boolean isSyncOn = ContentResolver.getMasterSyncAutomatically();

    int oriState = isSyncOn ? 1 : 0;
    iv.setImageResource(iconIds[oriState]);
  }

  @Override
  public void stop()
  {
    // do nothing
  }

  @Override
  public void onClick()
  {
    if (SettingData.getFirstAutosync(getContext())){
      Toast.makeText(getContext(),"Auto sync data to your phone's cloud account",Toast.LENGTH_LONG).show();

      Context context =getContext();
      PrefsStore.getInstance(context).putBoolean(PrefsStore.getPrefsName(context), "pref_first_AUTOSYNC", false);
    }

    boolean isSyncOn = ContentResolver.getMasterSyncAutomatically();
    // The target is the inverse of the live flag, so sync on gives 0 and sync off gives 1. The
    // icon is set directly because no observer would redraw it.
    int bingoState = isSyncOn ? 0 : 1;
    ContentResolver.setMasterSyncAutomatically(bingoState == 1 ? true : false);

    // sync status
    icon.setImageResource(iconIds[bingoState]);

    super.setWidgetId(bingoState);
  }

  @Override
  public void onLongPress()
  {
    // do nothing
  }
}
