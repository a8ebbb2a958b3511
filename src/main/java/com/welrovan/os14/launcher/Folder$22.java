/*
 * Animation listener that leaves the given view INVISIBLE once the animation ends; start and
 * repeat events do nothing.
 */
package com.welrovan.os14.launcher;

import android.view.View;
import android.view.animation.Animation;

class Folder$22 implements Animation.AnimationListener {
    final View view;

    Folder$22(Folder folder, View view) {
        this.view = view;
    }

    public void onAnimationEnd(Animation arg0) {
        this.view.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation arg0) {
    }
}
