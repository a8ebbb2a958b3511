/*
 * Creates toasts and, on Android 7.0 and 7.1 only, replaces the Toast's internal handler through
 * reflection with a wrapper that swallows WindowManager.BadTokenException during message handling.
 * If either reflective field is missing or cannot be read, the stack trace is printed and the
 * toast is returned unwrapped.
 */
package com.lanbetec.imageselector.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    public static Toast makeToast(Context context, CharSequence content, int duration) {
        Toast toast = Toast.makeText(context, content, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToast(toast);
        }
        return toast;
    }

    private static void hookToast(Toast toast) {
        try {
            Field mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object obj = mTN.get(toast);
            Field mHandler = obj.getClass().getDeclaredField("mHandler");
            mHandler.setAccessible(true);
            Handler handler = (Handler) mHandler.get(obj);
            // The wrapper Handler is built on the calling thread's Looper, so this needs a thread
            // with a Looper, as Toast.makeText already does.
            mHandler.set(obj, new ToastHandler(handler));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private static class ToastHandler extends Handler {
        private Handler delegate;

        public ToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Calls the original handler's handleMessage directly, so its normal work still
                // runs and only a bad window token is dropped.
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // do nothing
            }
        }
    }
}
