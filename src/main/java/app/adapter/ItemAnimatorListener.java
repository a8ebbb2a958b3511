/*
 * Reacts to the end of the shared row animation by asking the cooler fragment to run its own entry
 * animation.
 */
package app.adapter;

import android.animation.Animator;

import app.battery.ui.CoolerFragment;

class ItemAnimatorListener implements Animator.AnimatorListener {
  final int position;
  final AnimatedListAdapter adapter;

  ItemAnimatorListener(AnimatedListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onAnimationStart(Animator animator) {

  }

  /**
   * With two rows only position 1 qualifies, because it is the last; with ten rows positions 3 to
   * 9 qualify, and the first of them to run clears the listener so that animateIn runs once.
   */
  @Override public void onAnimationEnd(Animator animator) {
    // Notify from the fourth item on, or on the last one, then drop the listener
    if (position >= 3 || position == adapter.items.size() - 1) {
      if (adapter.listener != null) {
        ((CoolerFragment) adapter.listener).animateIn();
        adapter.listener = null;
      }
    }
  }

  @Override public void onAnimationCancel(Animator animator) {
    // A cancelled run triggers animateIn only from the last row's listener, and the listener stays
    // set.
    if (position == adapter.items.size() - 1) {
      if (adapter.listener != null) {
        ((CoolerFragment) adapter.listener).animateIn();
      }
    }
  }

  @Override public void onAnimationRepeat(Animator animator) {

  }
}
