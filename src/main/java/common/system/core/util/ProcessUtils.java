package common.system.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process queries of the memory cleaner.
 */
public class ProcessUtils {

    /** The running app processes the system reports, or null when it reports none. */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }
}
