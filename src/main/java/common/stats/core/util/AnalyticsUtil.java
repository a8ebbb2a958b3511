package common.stats.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Logs the app's usage events through Umeng's MobclickAgent.
 */
public class AnalyticsUtil {

    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logEvent(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }

    /** Logs the memory held after a clean, in whole megabytes. */
    public static void logRemainMemory(Context context, long bytes) {
        logEvent(context, "RemainMemory", formatMemorySize(bytes));
    }

    /** A byte count as whole megabytes, e.g. 3221225472 gives "3072MB". */
    public static String formatMemorySize(long bytes) {
        return (bytes >> 20) + "MB";
    }

    /** Whether this app's own process is the one in the foreground. */
    public static boolean isSelfFrontProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
