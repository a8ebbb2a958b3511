package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of one of the launcher's own widgets on the desktop; it tells its content when the
 * wallpaper changes.
 */
public class LauncherKKWidgetHostView extends FrameLayout {

    private final BroadcastReceiver mWallpaperReceiver = new WallpaperChangeReceiver();
    private boolean mReceiverRegistered;

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReceiverRegistered) {
            getContext().registerReceiver(mWallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
            mReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mWallpaperReceiver);
            mReceiverRegistered = false;
        }
    }

    /** Called when the wallpaper changed, so that the content can match its colours again. */
    protected void onWallpaperChange() {
    }

    /** Passes the system's wallpaper change on to the widget. */
    private class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onWallpaperChange();
        }
    }
}
