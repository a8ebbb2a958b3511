/*
 * Animation listener for the folder header: it hides the header when the animation starts, and
 * once the animation ends it fades the header back to full opacity over 150 ms.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class Folder$16 extends AnimatorListenerAdapter {
    final Folder owner;

    Folder$16(Folder owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.owner.mHeader.animate().alpha(1.0f).setDuration(150).start();
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.owner.mHeader.setAlpha(0.0f);
    }
}
