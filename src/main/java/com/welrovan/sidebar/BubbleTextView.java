package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.widget.TextView;

/**
 * One entry of the sidebar tools grid: its label and icon, and for a chosen app its component.
 * Also opens the built-in tools (camera, calculator, alarm clock).
 */
public class BubbleTextView extends TextView {
    /** Whether the torch is lit, as last read from torch_config. */
    public static boolean flashlightOn;
    public Context context;
    public String packageName;
    public String className;

    public BubbleTextView(Context context) {
        super(context);
        this.context = context;
    }

    public BubbleTextView(Context context, String packageName, String className) {
        this(context);
        this.packageName = packageName;
        this.className = className;
    }

    public static void openCamera(Context context) {
        start(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static void openCalculator(Context context) {
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }

    public static void openRing(Context context) {
        start(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
