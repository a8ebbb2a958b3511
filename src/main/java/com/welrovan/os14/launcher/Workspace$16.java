/*
 * Animator listener that makes the hotseat visible when an animation starts and, only when the
 * target state is overview, hides it again at the end.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画
 */
class Workspace$16 extends AnimatorListenerAdapter
{
    final boolean stateIsOverview;
    final View hotseat;

    Workspace$16(Workspace workspace,boolean stateIsOverview,final View hotseat)
    {
        this.stateIsOverview=stateIsOverview;
        this.hotseat=hotseat;
    }
    @Override
    public void onAnimationEnd(Animator animator)
    {
        // Outside overview the hotseat keeps the VISIBLE state set when the animation started.
        if (this.stateIsOverview) {
            this.hotseat.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onAnimationStart(Animator animator)
    {
        this.hotseat.setVisibility(View.VISIBLE);
    }
}
