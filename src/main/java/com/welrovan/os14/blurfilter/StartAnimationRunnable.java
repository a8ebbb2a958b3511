/*
 * Delayed trigger, posted by the search-hint stage, that runs the swipe-up finger animation.
 */
package com.welrovan.os14.blurfilter;

class StartAnimationRunnable implements Runnable {
    final TeachingView owner;

    StartAnimationRunnable(TeachingView t) {
        owner = t;
    }

    public void run() {
        TeachingView.startFingerAnimation(owner);
    }
}
