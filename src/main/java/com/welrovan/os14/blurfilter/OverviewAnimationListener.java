/*
 * Listens to the corner pulse started by resetAndPulse. When the pulse ends, it hides the hand and
 * corner markers and demonstrates overview mode on the workspace.
 */
package com.welrovan.os14.blurfilter;

import android.view.View;
import android.view.animation.Animation;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.Workspace;

class OverviewAnimationListener implements Animation.AnimationListener {
	final TeachingView owner;

	OverviewAnimationListener(TeachingView t) {
		owner = t;
	}

	public void onAnimationEnd(Animation animation) {
		if (Launcher.isShowTeachingView) {
			if (owner.guide_hand != null) {
				owner.guide_hand.setVisibility(View.GONE);
			}
			if (owner.guide_corner1 != null) {
				owner.guide_corner1.setVisibility(View.GONE);
			}
			if (owner.guide_corner2 != null) {
				owner.guide_corner2.setVisibility(View.GONE);
			}

			final Workspace w = owner.launcher.mWorkspace;
			if (w != null) {
				w.enterOverviewMode(true);
				// Overview mode is left again two seconds later; dismiss separately exits it if it
				// is still active.
				owner.postDelayed(new Runnable() {
					public void run() {
						w.exitOverviewMode(-1, true);
					}
				}, 2000);
			}
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
