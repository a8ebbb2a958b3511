package com.welrovan.os14.sidebar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.sidebar.SidebarConfig;
import com.welrovan.os14.sidebar.SidebarEverywhereHandleOnclickDialog;

/**
 * The sidebar handle: a thin strip over every app at the screen's left edge. A swipe from it
 * opens the sidebar; a tap shows the hint dialog the first time and toggles the sidebar after.
 */
public class DragHandle {
    private final Context context;
    private final WindowManager windowManager;
    private final View handleView;
    private boolean showing;
    private float downX;

    public DragHandle(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handleView = new View(context);
        handleView.setOnTouchListener((v, event) -> onTouch(event));
    }

    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downX;
                if (dx > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    context.sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY"));
                } else if (SettingData.getSidebarEverywhereHandleOnclickFirst(context)) {
                    context.startActivity(new Intent(context, SidebarEverywhereHandleOnclickDialog.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    context.sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY"));
                }
                return true;
        }
        return false;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        SidebarConfig config = SidebarConfig.getInstance(context);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                config.dragHandleSize, config.handleHeight,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // The start position is a percentage of the screen height.
        lp.y = config.getScreenHeight() * config.handleStartPosition / 100;
        return lp;
    }

    public void showHandle() {
        SidebarConfig config = SidebarConfig.getInstance(context);
        int color = config.dragHandleColor;
        handleView.setBackgroundColor(Color.argb(Math.round(config.dragHandleOpacity * 255),
                Color.red(color), Color.green(color), Color.blue(color)));
        try {
            if (showing) {
                windowManager.updateViewLayout(handleView, createLayoutParams());
            } else {
                windowManager.addView(handleView, createLayoutParams());
                showing = true;
            }
        } catch (Exception e) {
        }
    }

    public void hideHandle() {
        if (!showing) {
            return;
        }
        showing = false;
        try {
            windowManager.removeView(handleView);
        } catch (Exception e) {
        }
    }
}
