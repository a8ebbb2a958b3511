/*
 * Fills the owner's allApps list with a label, icon and package name for each package that
 * AppUtils reports. It then splits owner.extraTime into whole units per list position in
 * extraTimeByPosition, marks every position checked, sums the units back into extraTime and sends
 * message 1 to the owner's updateHandler. With no apps found it instead sets the totals text to
 * zero minutes and shows a no-background-apps notice.
 */
package app.battery.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.welrovan.os14.launcher.R;
import com.battery.util.AppUtils;
import app.battery.model.AppInfo2;

import java.util.List;

class AppListLoader implements Runnable {

  final BatteryFragment owner;

  AppListLoader(BatteryFragment owner) {
    this.owner = owner;
  }

  @Override public void run() {
    // Clears the results of any earlier run so that running again does not append duplicates.
    if (owner.allApps != null && owner.allApps.size() > 0) {
      owner.allApps.clear();
    }
    List<String> packageAps = AppUtils.getAppPackages(owner.activity);
    PackageManager pm = owner.activity.getPackageManager();
    ApplicationInfo jobbleApp;
    for (int i = 0; i < packageAps.size(); i++) {
      try {
        jobbleApp = pm.getApplicationInfo(packageAps.get(i), 0);
        AppInfo2 appInfo2 = new AppInfo2();
        appInfo2.label = (String) jobbleApp.loadLabel(pm);
        appInfo2.icon = jobbleApp.loadIcon(pm);
        appInfo2.packageName = jobbleApp.packageName;
        owner.allApps.add(appInfo2);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

    if (owner.allApps.size() > 0) {
      // Integer split with the remainder spread over the first positions, e.g. extraTime 10 over 4
      // apps gives perTime 2 and lessTime 2, so positions 0 and 1 get 3 and positions 2 and 3 get
      // 2.
      int perTime = owner.extraTime / owner.allApps.size();
      int lessTime = owner.extraTime % owner.allApps.size();
      // At a battery level from 0 to 5, each app gets exactly 1, whatever extraTime was.
      if (owner.batteryLevel >= 0 && owner.batteryLevel <= 5) {
        for (int i = 0; i < owner.allApps.size(); i++) {
          owner.checkedStates.put(i, true);
          owner.extraTimeByPosition.put(i, 1);
        }
      } else {
        for (int i = 0; i < owner.allApps.size(); i++) {
          owner.checkedStates.put(i, true);
          // With three or fewer apps, each app gets 2 if its index is below the remainder and 1
          // otherwise, e.g. extraTime 5 over 3 apps gives 2, 2, 1.
          if (owner.allApps.size() <= 3) {
            if (i >= lessTime) {
              owner.extraTimeByPosition.put(i, 1);
            } else {
              owner.extraTimeByPosition.put(i, 2);
            }
          } else {
            if (i >= lessTime) {
              // When extraTime is smaller than the app count, perTime is 0, so every position
              // still gets at least 1.
              if (perTime <= 0) {
                owner.extraTimeByPosition.put(i, 1);
              } else {
                owner.extraTimeByPosition.put(i, perTime);
              }
            } else {
              owner.extraTimeByPosition.put(i, perTime + 1);
            }
          }
        }
      }
      // extraTime is rebuilt as the sum of the assigned units, so it can differ from the input,
      // e.g. 2 over 5 apps ends as 5.
      owner.extraTime = 0;
      for (int i = 0; i < owner.extraTimeByPosition.size(); i++) {
        owner.extraTime += owner.extraTimeByPosition.get(i);
      }
      Message message = owner.updateHandler.obtainMessage();
      message.what = 1;
      owner.updateHandler.sendMessage(message);
    } else if (owner.allApps.size() == 0) {
      // runOnUiThread puts the text changes on the UI thread, whichever thread runs this loader.
      owner.activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          owner.totalTimeText.setText(owner.activity.getResources().getString(R.string.you_have)
              + " 0 "
              + owner.activity.getResources().getString(R.string.minutes));
          owner.percentText.setText(owner.activity.getResources().getString(R.string.no_background_apps));
        }
      });
    }
  }
}
