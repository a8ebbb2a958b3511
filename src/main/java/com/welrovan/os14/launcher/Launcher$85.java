/*
 * End listener for the animation that opens the app drawer (AppsCustomizeTabHost). It dispatches
 * end events to both views, restores the tab background alpha and sets up the reveal view. It then
 * drops the animation layers, chooses page-background visibility from the drawer style, hides the
 * search bar and marks the transition done.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.reveal.widget.RevealBackgroundView;

class Launcher$85 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;
    final Drawable tabContainerBg;
    final RevealBackgroundView revealView;
    final View page;
    final View mContent;
    final AppsCustomizePagedView pagedViewContent;

    Launcher$85(Launcher launcher2, View view, AppsCustomizeTabHost appsCustomizeTabHost, Drawable drawable, RevealBackgroundView revealBackgroundView, View view2, View view3, AppsCustomizePagedView appsCustomizePagedView) {
        this.launcher = launcher2;
        this.fromView = view;
        this.toView = appsCustomizeTabHost;
        this.tabContainerBg = drawable;
        this.revealView = revealBackgroundView;
        this.page = view2;
        this.mContent = view3;
        this.pagedViewContent = appsCustomizePagedView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, false);
        // A null tabContainerBg skips the alpha step entirely.
        if (this.tabContainerBg != null) {
            if (TextUtils.equals("com.welrovan.gsl", "com.welrovan.os14.launcher")) {
                this.tabContainerBg.setAlpha(0);
            } else {
                this.tabContainerBg.setAlpha(255);
            }
        }
        // The style must equal the literal "Blur wallpaper" exactly. Any other string counts as
        // not blurred, and the single result is reused below.
        boolean blurWallpaper = SettingData.getDrawerBgColorStyle(this.launcher).equals("Blur wallpaper");
        // Only when isCircle is set is the reveal view's visibility touched: VISIBLE for the blur
        // style, otherwise INVISIBLE, which keeps its layout space.
        if (Launcher.isCircle) {
            if (blurWallpaper) {
                this.revealView.setVisibility(View.VISIBLE);
            } else {
                this.revealView.setVisibility(View.INVISIBLE);
            }
        }
        // Layer type 0 is LAYER_TYPE_NONE, which releases any hardware layer. revealView must be
        // non-null here, while page and mContent may be null and are then skipped.
        this.revealView.setLayerType(0, null);
        if (this.page != null) {
            this.page.setLayerType(0, null);
        }
        if (this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }
        if (this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }
        // Page backgrounds are hidden for the blur style and shown for every other style.
        if (blurWallpaper) {
            this.pagedViewContent.setPageBackgroundsVisible(false);
        } else {
            this.pagedViewContent.setPageBackgroundsVisible(true);
        }
        if (!(this.launcher.mSearchDropTargetBar == null || this.launcher.mSearchDropTargetBar == null)) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
        // The transition is marked done last, after hideSearchBar(false) has run when a search bar
        // exists.
        Launcher.onTransitionDone(this.launcher);
    }
}
