/*
 * Delayed first stage of the guide, posted 2600 ms after start; it delegates to resetAndPulse.
 */
package com.welrovan.os14.blurfilter;

class ResetGuideRunnable implements Runnable {
	final TeachingView owner;

	ResetGuideRunnable(TeachingView teachingView) {
		owner = teachingView;
	}

	public void run() {
		TeachingView.resetAndPulse(owner);
	}
}
