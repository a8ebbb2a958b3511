package app.battery.ui;

import android.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener {
    final CoolerFragment owner;

    AnimationEndListener(CoolerFragment coolerFragment) {
        this.owner = coolerFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //показываем фрагмент
        CoolerFragment.showFragment(this.owner, new CleanResultFragment());
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
