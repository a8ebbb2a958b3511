package com.welrovan.os14.launcher.setting.sub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Activity with no behaviour of its own.
 */
public class HomeReset extends Activity {

    /** Opens the system's home-app settings, or the home chooser where there are none. */
    public static void openHomeSetting(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (Exception e) {
            resetDefaultLauncher(activity);
        }
    }

    /**
     * Clears the default home app: enabling this second home activity for a moment makes the
     * system forget the choice, so the home chooser asks again.
     */
    public static void resetDefaultLauncher(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        ComponentName fake = new ComponentName(activity, HomeReset.class);
        pm.setComponentEnabledSetting(fake, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
        pm.setComponentEnabledSetting(fake, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }
}
