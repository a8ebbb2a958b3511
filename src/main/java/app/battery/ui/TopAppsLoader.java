/*
 * Collects up to four running apps on a worker thread into CoolerFragment.appEntries, then posts
 * message 1 to the fragment's handler after 3300 ms.
 */
package app.battery.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.battery.util.AppUtils;

import java.util.List;

import app.battery.model.AppInfo2;

class TopAppsLoader implements Runnable {
    final CoolerFragment owner;

    TopAppsLoader(CoolerFragment coolerFragment) {
        this.owner = coolerFragment;
    }

    @Override
    public void run() {
        List<String> runningAppPackages = AppUtils.getRunningPackages(this.owner.activity);
        PackageManager packageManager = this.owner.activity.getPackageManager();
        // i runs from 0 to 3 at most: six running packages yield indices 0 to 3, two yield 0 and
        // 1.
        for (int i = 0; i < runningAppPackages.size() && i <= 3; i++) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(runningAppPackages.get(i), 0);
                AppInfo2 appEntry = new AppInfo2();
                appEntry.label = (String) appInfo.loadLabel(packageManager);
                appEntry.icon = appInfo.loadIcon(packageManager);
                appEntry.packageName = appInfo.packageName;
                this.owner.appEntries.add(appEntry);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can't be resolved is skipped, and it still uses one of the four
                // slots.
                e.printStackTrace();
            }

        }

        //отправляем сообщение в handler об окончании сбора данных
        Message finishCollectingMessage = this.owner.handler.obtainMessage();
        // The message is sent even if nothing was added; an empty appEntries makes the handler
        // open the result screen.
        finishCollectingMessage.what = 1;
        this.owner.handler.sendMessageDelayed(finishCollectingMessage, 3300);
    }
}
