package com.example.search.adapter;

import android.graphics.Color;
import android.view.View;

import com.welrovan.os14.launcher.R;

class ToggleClickListener implements View.OnClickListener {

    final ToggleAdapter adapter;
    final int position;
    final ToggleAdapter.ToggleViewHolder holder;

    ToggleClickListener(ToggleAdapter adapter, int position, ToggleAdapter.ToggleViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The row's place at the tap, so a row dragged to another place toggles its own entry.
        int position = holder.getAdapterPosition();
        // A "|GONE" suffix marks an entry as hidden
        if (adapter.checkStates.get(position).endsWith("|GONE")) {
            holder.titleView.setTextColor(Color.parseColor("#ff666666"));
            holder.checkIcon.setImageResource(R.drawable.card_check);
            // Splitting on the escaped pipe drops the suffix and restores the plain value.
            adapter.checkStates.set(position, adapter.checkStates.get(position).split("\\|")[0]);
        } else {
            holder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            holder.checkIcon.setImageResource(R.drawable.card_uncheck);
            // Changes the shared list in place, so the caller that passed the list sees the new
            // state.
            adapter.checkStates.set(position, adapter.checkStates.get(position) + "|GONE");
        }
    }
}
