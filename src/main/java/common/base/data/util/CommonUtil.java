package common.base.data.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.welrovan.os14.launcher.LauncherAppWidgetInfo;

import java.util.List;

/** Small helpers of the edit mode's widget list and its receivers. */
public class CommonUtil {

    /** Adds the widget to the list and makes the next one, of the id and item type. */
    public static LauncherAppWidgetInfo addAndCreateWidgetInfo(List<Object> widgets, LauncherAppWidgetInfo previous,
            int appWidgetId, int itemType) {
        widgets.add(previous);
        return new LauncherAppWidgetInfo(appWidgetId, itemType);
    }

    /** Lets the receiver hear the action. */
    public static void registerReceiver(String action, Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }
}
