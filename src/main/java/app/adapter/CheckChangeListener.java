/*
 * Relays a row's checkbox toggle to the adapter's listener and records the new state by position.
 */
package app.adapter;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final CheckableListAdapter.CheckableHolder holder;
  final CheckableListAdapter adapter;
  CheckChangeListener(CheckableListAdapter adapter, CheckableListAdapter.CheckableHolder holder){
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // The position is read from the holder at click time, so it still matches after recycling; the
    // state is stored only when a listener is set.
    int position = holder.getPosition();
    if (adapter.listener != null) {
      adapter.listener.onCheckChanged(holder.itemView, position, isChecked);
      adapter.checkedStates.put(position, isChecked);
    }
  }
}
