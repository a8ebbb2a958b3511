package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The content layer over the menu: a horizontal drag (from the left margin, or anywhere in
 * full-screen mode) moves it right to show the menu, and a release settles it open or closed.
 * Page 0 is the open menu, page 1 the content.
 */
public class CustomViewAbove extends ViewGroup {

    /** Called when the shown page changes. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /** A page listener that does nothing; subclasses override what they need. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }

    CustomViewBehind viewBehind;
    private final SlidingMenu menu;
    private View content;
    private int currentPage = 1;
    private final Scroller scroller;
    private final OnPageChangeListener internalPageListener;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean unableToDrag;
    private boolean enabled = true;
    private int touchMode = SlidingMenu.TOUCHMODE_MARGIN;
    private int marginThreshold;

    public CustomViewAbove(Context context, SlidingMenu menu) {
        super(context);
        this.menu = menu;
        scroller = new Scroller(context, new DecelerateInterpolator());
        internalPageListener = new SlidingPageListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        marginThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View v) {
        if (content != null) {
            removeView(content);
        }
        content = v;
        addView(content);
    }

    public void setCustomViewBehind(CustomViewBehind behind) {
        viewBehind = behind;
    }

    public void setSlidingEnabled(boolean b) {
        enabled = b;
    }

    public boolean isSlidingEnabled() {
        return enabled;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public void setTouchmodeMarginThreshold(int px) {
        marginThreshold = px;
    }

    public int getCurrentItem() {
        return currentPage;
    }

    private int getDestScrollX(int page) {
        return page == 0 ? -viewBehind.getBehindWidth() : 0;
    }

    /**
     * Shows page 0 (the menu) or 1 (the content), animated or at once, and tells the listeners.
     */
    public void setCurrentItem(int page, boolean smooth) {
        boolean changed = page != currentPage;
        currentPage = page;
        int dest = getDestScrollX(page);
        scroller.forceFinished(true);
        if (smooth && getScrollX() != dest) {
            scroller.startScroll(getScrollX(), 0, dest - getScrollX(), 0, 250);
            postOnAnimation(this::animateStep);
        } else {
            scrollTo(dest, 0);
            if (changed) {
                settled();
            }
        }
    }

    private void animateStep() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (!scroller.isFinished()) {
                postOnAnimation(this::animateStep);
                return;
            }
        } else {
            return;
        }
        scrollTo(getDestScrollX(currentPage), 0);
        settled();
    }

    private void settled() {
        internalPageListener.onPageSelected(currentPage);
        menu.onPageSettled(currentPage);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (viewBehind != null) {
            viewBehind.scrollBehindTo(x);
        }
        menu.onScrolled(x);
    }

    private boolean allowDragFrom(float x) {
        if (currentPage == 0) {
            // The menu is open: the visible part of the content closes it.
            return x >= -getScrollX();
        }
        switch (touchMode) {
            case SlidingMenu.TOUCHMODE_FULLSCREEN:
                return true;
            case SlidingMenu.TOUCHMODE_MARGIN:
                return x <= marginThreshold;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || menu.isDockGestureActive()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                unableToDrag = !allowDragFrom(downX);
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    dragging = true;
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!unableToDrag) {
                    trackVelocity(ev);
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    boolean rightDirection = currentPage == 1 ? dx > 0 : dx < 0;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && rightDirection) {
                        dragging = true;
                        lastX = ev.getX();
                    } else if (Math.abs(dy) > touchSlop) {
                        unableToDrag = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPage == 0 && !dragging && ev.getX() >= -getScrollX()) {
                    // A tap on the visible content closes the open menu.
                    setCurrentItem(1, true);
                    return true;
                }
                endDrag();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || (!dragging && !allowDragFrom(ev.getX()) && ev.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dx = lastX - ev.getX();
                    lastX = ev.getX();
                    int x = (int) Math.max(-viewBehind.getBehindWidth(), Math.min(0, getScrollX() + dx));
                    scrollTo(x, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int page;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        page = velocity > 0 ? 0 : 1;
                    } else {
                        page = -getScrollX() > viewBehind.getBehindWidth() / 2 ? 0 : 1;
                    }
                    setCurrentItem(page, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setCurrentItem(currentPage, true);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        unableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        if (changed) {
            scroller.forceFinished(true);
            scrollTo(getDestScrollX(currentPage), 0);
        }
    }
}
