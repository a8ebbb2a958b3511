/*
 * Tile for location that always shows the off icon and, on tap, opens the system location source
 * settings in a new task. getWidgetId() always returns 0, and bindImage() draws iconIds[0]. A
 * content observer on the allowed-location-providers setting is registered in bindImage() and
 * removed in stop(). After each change it posts an IconRefreshTask with index 0 to the main
 * thread, so the icon stays at the off entry.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

public class LocationSwitch extends SwitchWidget {
  public LocationSwitch(Activity activity) {
    super(activity);
    LocationManager locationManager = (LocationManager) activity
            .getSystemService(Context.LOCATION_SERVICE);
    key = activity.getResources().getString(
            R.string.toggle_type_location_data);
  }

  @Override
  public String getTitle() {
    return this.key;
  }

  /**
   * Package-private so that IconRefreshTask can set the icon from outside this class.
   */
  ImageView icon;
  int iconIds[] = new int[]{
          R.drawable.ic_statusbar_location_off, R.drawable.ic_statusbar_location_on
  };

  @Override
  public int getWidgetId() {
    // do nothing
    return 0;
  }

  @Override
  public void bindImage(ImageView iv) {
    icon = iv;

    iv.setImageResource(iconIds[0]);

    getContext().getContentResolver()
            .registerContentObserver(
                    Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                    false, locationObserver);
  }

  @Override
  public void stop() {
    if (locationObserver != null) {
      getContext().getContentResolver().unregisterContentObserver(
              locationObserver);
    }
  }

  @Override
  public void onClick() {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getContext().startActivity(intent);
  }

  @Override
  public void onLongPress() {
  }

  /**
   * Created without a handler, so onChange() is not tied to the UI thread.
   */
  private ContentObserver locationObserver = new ContentObserver(null) {
    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);

      // Make sure we execute our method from the UI thread
      new Handler(getContext().getMainLooper())
              .post(new IconRefreshTask(LocationSwitch.this, 0));
    }
  };
}
