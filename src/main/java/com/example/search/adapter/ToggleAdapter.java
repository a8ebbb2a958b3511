/*
 * Lists entries with a check icon whose state is kept in a parallel string list, checkStates,
 * which ToggleClickListener edits in place when the icon is tapped. Holder creation is split into
 * onCreateContentView and onCompatCreateViewHolder so that either step can be overridden.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import app.common.text.util.CalendarTextUtil;

public class ToggleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    private ArrayList<String> items = new ArrayList<>();

    /**
     * Must be as long as items, since each bind reads the state at the same index.
     */
    ArrayList<String> checkStates = new ArrayList<>();

    public static class ToggleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public ImageView checkIcon;

        public ToggleViewHolder(View itemView) {
            super(itemView);
            // Rows register an empty click handler, so only the check icon reacts.
            itemView.setOnClickListener(this);
            this.titleView = (TextView) itemView.findViewById(R.id.card_title);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.card_check_icon);
        }

        public void onClick(View view) {
        }
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        return CalendarTextUtil.inflate(parent, R.layout.card_manager_item, parent, false);
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View contentView, int i) {
        return new ToggleViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToggleViewHolder viewHolder = (ToggleViewHolder) holder;
        viewHolder.titleView.setText(this.items.get(position));
        // A state string longer than one character draws the entry greyed out with the uncheck
        // icon; otherwise it is drawn dark with the check icon. These are the same two looks that
        // ToggleClickListener switches between.
        if (checkStates.get(position).length() > 1) {
            viewHolder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            viewHolder.checkIcon.setImageResource(R.drawable.card_uncheck);
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#ff666666"));
            viewHolder.checkIcon.setImageResource(R.drawable.card_check);
        }
        // A new listener is attached on every bind, replacing the one from any earlier bind of
        // this holder.
        viewHolder.checkIcon.setOnClickListener(new ToggleClickListener(this, position, viewHolder));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Both lists are kept as given, so toggles show up in the caller's checkStates.
     */
    public ToggleAdapter(ArrayList<String> items, ArrayList<String> checkStates) {
        this.items = items;
        this.checkStates = checkStates;
    }
}
