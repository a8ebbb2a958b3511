package com.welrovan.os14.launcher;

import android.view.View;

/**
 * One page of the app drawer (or of the edit mode's panel): a grid of icons that its paged view
 * fills; the list and vertical styles replace the grid with one scrolling view.
 */
public class AppsCustomizeCellLayout extends CellLayout {
    /** The paged view that holds this page. */
    PagedViewWithDraggableItems mParent;
    /** The drawer tab the page belongs to ("APPS"), or null. */
    String mTabtag;
    ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public AppsCustomizeCellLayout(Launcher launcher, PagedViewWithDraggableItems parent, String tab) {
        super(launcher);
        mParent = parent;
        mTabtag = tab;
        mShortcutsAndWidgets = getShortcutsAndWidgets();
    }

    /** Drops the page's icons and its layers. */
    public void removeAllViewsOnPage() {
        removeAllViewsInLayout();
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /** Fills the page with the drawer's apps of that page. */
    public void syncPageItems(int page, boolean immediate) {
        if (mParent instanceof AppsCustomizePagedView) {
            ((AppsCustomizePagedView) mParent).syncAppsPageItems(this, page);
        }
    }

    public int getPageChildCount() {
        return mShortcutsAndWidgets.getChildCount();
    }

    /** Shows the item at the position of the drawer's list: the grid turns to its page. */
    public void jumpToPosition(int position) {
        int perPage = Math.max(1, getCountX() * getCountY());
        mParent.snapToPage(position / perPage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mShortcutsAndWidgets) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mShortcutsAndWidgets) {
                child.layout(0, 0, r - l, b - t);
            }
        }
    }
}
