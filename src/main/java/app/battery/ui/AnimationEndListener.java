/*
 * Waits for the end of an animator attached to a CoolerFragment, then opens the clean result
 * screen through CoolerFragment.showFragment; the start, cancel and repeat callbacks do nothing.
 */
package app.battery.ui;

import android.animation.Animator;
import android.os.Bundle;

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
        CleanResultFragment result = new CleanResultFragment();
        // The "cooler" argument is set the same way as in CoolerFragment's handler, so both paths
        // open the same result screen.
        Bundle arguments = new Bundle();
        arguments.putString("cooler", "Cooler");
        result.setArguments(arguments);
        CoolerFragment.showFragment(this.owner, result);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
