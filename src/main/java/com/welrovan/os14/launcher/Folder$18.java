/*
 * Runs a folder animation on a hardware layer (type 2) with the header hidden. When it ends, it
 * drops the layer (type 0), shows the folder icon again and removes the preview image from the
 * drag layer.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Folder$18 extends AnimatorListenerAdapter {
    final Folder owner;

    Folder$18(Folder owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator animation) {
        this.owner.setLayerType(0, null);
        this.owner.mFolderIcon.setVisibility(View.VISIBLE);
        this.owner.mLauncher.getDragLayer().removeView(this.owner.mPreviewImageView);
    }

    public void onAnimationStart(Animator animation) {
        this.owner.setLayerType(2, null);
        this.owner.mHeader.setAlpha(0.0f);
    }
}
