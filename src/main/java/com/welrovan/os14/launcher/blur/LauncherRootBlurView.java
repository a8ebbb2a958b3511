package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * The full-screen blurred layer the launcher puts behind the app library and popups.
 */
public class LauncherRootBlurView extends FrameLayout {
    /** The view being dragged over this layer, if any. */
    public WeakReference<View> mDragViewWeak;

    public LauncherRootBlurView(Context context) {
        this(context, null);
    }

    public LauncherRootBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the background at once, with no fade. */
    public void setBackgroundDrawableNoAnimator(Drawable drawable) {
        setBackground(drawable);
    }
}
