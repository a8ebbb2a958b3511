package com.welrovan.os14.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A sliding menu: the activity's content lies over a menu on its left, and a drag or
 * {@link #showMenu()} moves the content aside to show it.
 */
public class SlidingMenu extends RelativeLayout {

    public static final int TOUCHMODE_FULLSCREEN = 0;
    public static final int TOUCHMODE_MARGIN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Told when the menu has finished opening. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Told when the menu has finished closing. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Told of every move of the content, with its horizontal scroll (negative while open). */
    public interface OnScrollListener {
        void onScroll(float scrollX);
    }

    private final CustomViewAbove viewAbove;
    private final CustomViewBehind viewBehind;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private OnScrollListener scrollListener;
    private boolean dockGestureActive;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewBehind = new CustomViewBehind(context);
        addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewAbove = new CustomViewAbove(context, this);
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewAbove.setCustomViewBehind(viewBehind);
        viewBehind.setScrollScale(0.33f);
    }

    /**
     * Puts this menu in place of the activity's content view, which becomes the sliding content.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            setContent(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        viewAbove.setContent(view);
        showContent(false);
    }

    public void setMenu(View view) {
        viewBehind.setContent(view);
    }

    public void setSlidingEnabled(boolean b) {
        viewAbove.setSlidingEnabled(b);
    }

    public boolean isSlidingEnabled() {
        return viewAbove.isSlidingEnabled();
    }

    public void setTouchModeAbove(int mode) {
        viewAbove.setTouchMode(mode);
    }

    public void setTouchModeBehind(int mode) {
        viewBehind.setChildrenEnabled(mode != TOUCHMODE_NONE);
    }

    public void setTouchmodeMarginThreshold(int px) {
        viewAbove.setTouchmodeMarginThreshold(px);
    }

    /**
     * Sets how much of the content stays in sight while the menu is open: the dimension
     * {@code offsetRes} when it is not 0, else {@code offsetPx} pixels.
     */
    public void setBehindOffset(int offsetRes, int offsetPx) {
        int offset = offsetRes != 0 ? getContext().getResources().getDimensionPixelSize(offsetRes) : offsetPx;
        viewBehind.setWidthOffset(offset);
    }

    public void setBehindScrollScale(float scale) {
        viewBehind.setScrollScale(scale);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /** While a dock gesture runs, the content does not take the drag for the menu. */
    public void setDockGestureActive(boolean active) {
        dockGestureActive = active;
    }

    boolean isDockGestureActive() {
        return dockGestureActive;
    }

    public boolean isMenuShowing() {
        return viewAbove.getCurrentItem() == 0;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        viewAbove.setCurrentItem(0, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        viewAbove.setCurrentItem(1, animate);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dockGestureActive = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    void onScrolled(int scrollX) {
        if (scrollListener != null) {
            scrollListener.onScroll(scrollX);
        }
    }

    void onPageSettled(int page) {
        if (page == 0 && openedListener != null) {
            openedListener.onOpened();
        } else if (page == 1 && closedListener != null) {
            closedListener.onClosed();
        }
    }
}
