/*
 * Background job that builds the cleaning screen's icon list: it takes recently used packages on
 * API 24 and above or running packages before that, resolves each to its icon and package name,
 * appends them to the fragment's cleanApps and sends the handler a what=1 message once at least
 * one was added.
 */
package app.battery.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import app.battery.model.AppInfo2;
import com.battery.util.AppUtils;

import java.util.List;

class AppLoader implements Runnable {

    final CleanProgressFragment fragment;

    AppLoader(CleanProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<String> strings;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            strings = AppUtils.getUsagePackages(fragment.activity);
        } else {
            strings = AppUtils.getRunningPackages(fragment.activity);
        }
        if (strings != null && strings.size() > 0) {
            PackageManager packageManager = fragment.activity.getPackageManager();
            for (int i = 0; i < strings.size(); i++) {
                // A package that can't be resolved, for example one uninstalled after the list was
                // taken, is skipped silently, so cleanApps may end up shorter than strings.
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(strings.get(i), 0);
                    AppInfo2 appInfo = new AppInfo2();
                    appInfo.icon = info.loadIcon(packageManager);
                    appInfo.packageName = info.packageName;
                    fragment.cleanApps.add(appInfo);
                } catch (Exception e) {
                }
            }
            if (fragment.cleanApps.size() > 0) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                fragment.handler.sendMessage(msg);
            }
        }
    }
}
