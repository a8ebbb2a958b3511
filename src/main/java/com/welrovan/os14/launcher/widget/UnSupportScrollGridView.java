/*
 * Grid view that measures to the full height of all its rows instead of a bounded, scrolling
 * height.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnSupportScrollGridView extends GridView {

	public UnSupportScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnSupportScrollGridView(Context context, AttributeSet attrs,
                                   int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    // The shift keeps the size within the bits a MeasureSpec holds, and AT_MOST lets the grid
	    // take its full content height.
	    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
