/*
 * Passes a ripple click on a result card to the adapter's listener, cast to CleanResultFragment,
 * along with the ripple view and the card's current position.
 */
package app.adapter;

import com.battery.view.RippleView;

import app.battery.ui.CleanResultFragment;

class RippleClickListener implements RippleView.RippleListener {
  final RoundedImageAdapter.ActionHolder holder;
  final RoundedImageAdapter adapter;
  RippleClickListener(RoundedImageAdapter adapter, RoundedImageAdapter.ActionHolder holder){
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onRippleClick(RippleView v) {
    int pos = holder.getPosition();
    if (adapter.listener != null) {
      ((CleanResultFragment) adapter.listener).onItemClick(holder.ripple, pos);
    }
  }
}
