package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * The launcher's top layer: it holds the desktop, the dock and the page indicator, and the
 * popups and floating views the launcher adds over them; it hands the window's insets on.
 */
public class DragLayer extends FrameLayout {
    private Launcher mLauncher;
    /** Whether the App Library's controller took the touches of this gesture. */
    private boolean mLibraryActive;
    private final Rect mInsets = new Rect();

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    /** While an item is dragged, every touch goes to the drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mLibraryActive = mLauncher != null && mLauncher.mLibraryController != null
                && !mLauncher.getDragController().isDragging()
                && mLauncher.mLibraryController.onInterceptTouchEvent(ev);
        return mLibraryActive || mLauncher != null && mLauncher.getDragController().onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLibraryActive) {
            return mLauncher.mLibraryController.onTouchEvent(ev);
        }
        return mLauncher != null && mLauncher.getDragController().onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /** Passes the insets to the Insettable children. */
    public void setInsets(Rect insets) {
        mInsets.set(insets);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Insettable) {
                ((Insettable) child).setInsets(new Rect(insets));
            }
        }
    }

    /** The window's insets (status and navigation bars) reach the children here. */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        return insets;
    }

    public Rect getInsets() {
        return mInsets;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Insettable && (mInsets.left != 0 || mInsets.top != 0
                || mInsets.right != 0 || mInsets.bottom != 0)) {
            ((Insettable) child).setInsets(new Rect(mInsets));
        }
    }

    /** The pixel of the descendant's top left in this layer; returns the descendant's scale. */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        return Utilities.getDescendantCoordRelativeToParent(descendant, this, coord, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (flp instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) flp;
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /** Places a child at a pixel of its own choosing when customPosition is set. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }
}
