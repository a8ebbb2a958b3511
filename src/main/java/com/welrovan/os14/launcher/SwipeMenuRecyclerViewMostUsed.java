package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The list of chosen apps inside the selection screen's scroll view: it is as tall as all its
 * rows, and a long press drags a row to reorder it.
 */
public class SwipeMenuRecyclerViewMostUsed extends SwipeRecyclerView {

    public SwipeMenuRecyclerViewMostUsed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
