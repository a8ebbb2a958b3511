/*
 * After the search step, waits one second and then restores the guide's edit-message layout; the
 * tutorial flag is rechecked so a dismissal in between skips it.
 */
package com.welrovan.os14.blurfilter;

import com.welrovan.os14.launcher.Launcher;

class HideGuideRunnable implements Runnable {
	final TeachingView owner;

	HideGuideRunnable(TeachingView teachingView) {
		owner = teachingView;
	}

	public void run() {
		if (Launcher.isShowTeachingView) {
			owner.postDelayed(new Runnable() {
				public void run() {
					if (Launcher.isShowTeachingView) {
						TeachingView.resetViews(owner);
					}
				}
			}, 1000);
		}
	}
}
