/*
 * Close callback for a HomePageGestureGuide. It removes the guide from mLauncherView and then runs
 * an optional follow-up runnable.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.guide.HomePageGestureGuide;

class Launcher$58 implements HomePageGestureGuide.OnCloseListener {
    final Launcher launcher;
    final HomePageGestureGuide homePageGestureGuide;
    final Runnable runnable;

    Launcher$58(Launcher launcher2, HomePageGestureGuide homePageGestureGuide2, Runnable runnable2) {
        this.launcher = launcher2;
        this.homePageGestureGuide = homePageGestureGuide2;
        this.runnable = runnable2;
    }

    @Override
    public void onClose() {
        // The guide is removed before the follow-up runs, so the runnable executes with the guide
        // already detached.
        launcher.mLauncherView.removeView(homePageGestureGuide);
        // A null runnable is allowed and simply skipped.
        if (runnable != null) {
            runnable.run();
        }
    }
}
