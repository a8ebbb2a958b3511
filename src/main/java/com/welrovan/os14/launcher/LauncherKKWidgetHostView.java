package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of one of the launcher's own widgets on the desktop: a long press anywhere on it picks
 * it up, and it tells its content when the wallpaper changes.
 */
public class LauncherKKWidgetHostView extends FrameLayout {

    private final BroadcastReceiver mWallpaperReceiver = new WallpaperChangeReceiver();
    private boolean mReceiverRegistered;
    private final Runnable mLongPressCheck = this::checkLongPress;
    private boolean mHasPerformedLongPress;
    private float mDownX;
    private float mDownY;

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

    /** Watches the touches meant for the content, so that holding them long is the widget's long press. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHasPerformedLongPress = false;
        }
        if (mHasPerformedLongPress) {
            // The rest of a gesture that was a long press is not the content's.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                postDelayed(mLongPressCheck, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getX() - mDownX) > slop || Math.abs(ev.getY() - mDownY) > slop) {
                    removeCallbacks(mLongPressCheck);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressCheck);
                break;
        }
        return false;
    }

    /** A touch on no content: only its long press counts, so the touches are kept to cancel it. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mLongPressCheck);
        }
        return true;
    }

    private void checkLongPress() {
        if (getParent() != null && hasWindowFocus() && performLongClick()) {
            mHasPerformedLongPress = true;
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
