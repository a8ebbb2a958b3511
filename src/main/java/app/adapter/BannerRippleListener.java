/*
 * Forwards a ripple click on a tile to the tile adapter's listener, with the holder's current
 * position.
 */
package app.adapter;

import com.battery.view.RippleView;

import app.battery.ui.BatteryHomeFragment;

class BannerRippleListener implements RippleView.RippleListener {
  final TileAdapter.TileHolder holder;
  final TileAdapter adapter;
  BannerRippleListener(TileAdapter adapter, TileAdapter.TileHolder holder){
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onRippleClick(RippleView v) {
    // The listener is cast to BatteryHomeFragment, so only that fragment can receive tile clicks.
    int pos = holder.getPosition();
    ((BatteryHomeFragment) adapter.listener).onItemClick(holder.itemView, pos);
  }
}
