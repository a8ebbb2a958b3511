package com.welrovan.os14.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.welrovan.os14.launcher.util.GestureActionUtil;

/**
 * A double tap (gesture 7) and a pinch in or out (5, 6) on the desktop run the action the gesture
 * settings give them; Launcher.dispatchTouchEvent feeds the detectors while the desktop is in front.
 */
class DesktopGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private final Launcher mLauncher;
    /** How far the fingers' span grew (above 1) or shrank since the pinch began. */
    private float mScale;

    DesktopGestureListener(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        GestureActionUtil.startGestureAction(7, mLauncher, null);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScale = 1f;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mScale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (mScale < 0.8f || mScale > 1.25f) {
            // A pinch is no two-finger swipe or turn as well.
            mLauncher.mTwoFingerGestureRan = true;
            GestureActionUtil.startGestureAction(mScale < 0.8f ? 5 : 6, mLauncher, null);
        }
    }
}
