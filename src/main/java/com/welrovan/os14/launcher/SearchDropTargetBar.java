package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar over the desktop's top that holds the drop targets while an item is dragged.
 */
public class SearchDropTargetBar extends FrameLayout {

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the bar (at once: it has no animation of its own). */
    public void hideSearchBar(boolean animated) {
        setVisibility(GONE);
    }
}
