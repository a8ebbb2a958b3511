/*
 * Stretches the arrow over the distance the hand has travelled from its 80 dp start, so the arrow
 * trails the swipe.
 */
package com.welrovan.os14.blurfilter;

import android.util.DisplayMetrics;

class UpdateArrowHeightRunnable implements Runnable {
	final TeachingView owner;
	final DisplayMetrics metrics;

	UpdateArrowHeightRunnable(TeachingView teachingView, DisplayMetrics dm) {
		owner = teachingView;
		metrics = dm;
	}

	public void run() {
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) owner.guide_arrow
				.getLayoutParams();
		// With density 2 and a hand translationY of -200, the height is |-200 - 160| = 360 px.
		lp.height = (int) Math.abs(owner.guide_hand.getTranslationY() - metrics.density * 80);
		owner.guide_arrow.setLayoutParams(lp);
	}
}
