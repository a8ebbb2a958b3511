package com.welrovan.os14.launcher.allapps;

import android.graphics.Rect;
import android.view.View;

/**
 * Lifts the drawer's header with a shadow as the list under it scrolls, up to a full elevation
 * after the given scroll distance.
 */
public class HeaderElevationController {
    private final View mHeader;
    private final float mMaxElevation;
    private final float mScrollToElevation;

    public HeaderElevationController(View header) {
        mHeader = header;
        float density = header.getResources().getDisplayMetrics().density;
        mMaxElevation = 4 * density;
        mScrollToElevation = 32 * density;
    }

    /** The list's scroll offset: the elevation grows with it until it is full. */
    public void onScrolled(int scrollY) {
        float fraction = Math.min(Math.max(scrollY, 0), mScrollToElevation) / mScrollToElevation;
        mHeader.setElevation(fraction * mMaxElevation);
    }

    /** The drawer background's padding; the header's sides follow it. */
    public void updateBackgroundPadding(Rect bgPadding) {
        mHeader.setPadding(bgPadding.left, mHeader.getPaddingTop(), bgPadding.right, mHeader.getPaddingBottom());
    }
}
