package com.welrovan.os14.sidebar;

import android.app.Instrumentation;
import android.os.Handler;

/**
 * Small helpers of the sidebar overlay.
 */
public class SidebarHelper {

    /**
     * Sends a key press and release, as if from the keyboard, on a background thread; the handler
     * is the caller's own and is not needed for the injection itself.
     */
    public static void postKey(Handler handler, final int keyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
