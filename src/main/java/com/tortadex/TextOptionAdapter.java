/*
 * Lists text options as rows with an icon, a title, an optional summary and a check mark on the
 * row matching the selected key. Row clicks go to the adapter, which finds the option from the
 * position tag and passes it to the listener. The selection moves to that option's key, and every
 * row is redrawn, only when the listener returns true. setSelectedKey lets callers move the check
 * from outside and redraws only on a real change.
 */
package com.tortadex;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

import app.common.text.util.CalendarTextUtil;

public class TextOptionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OptionSelectListener listener;
    /**
     * May be null or a key that no option has; then no row shows a check.
     */
    private String selectedKey;
    private ArrayList<TextOption> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CalendarTextUtil.inflate(parent, R.layout.live_effect_setting_text_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        TextOption option = items.get(position);

        viewHolder.iconView.setImageResource(option.getIconRes());
        viewHolder.titleView.setText(option.getTitle());

        if (TextUtils.equals(selectedKey, option.getKey())) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.checkView.setVisibility(View.GONE);
        }

        // Visibility is set on both branches so a recycled holder never keeps the previous
        // option's summary.
        if (option.hasSummary()) {
            viewHolder.summaryView.setVisibility(View.VISIBLE);
            viewHolder.summaryView.setText(option.getSummary());
        }
        else {
            viewHolder.summaryView.setVisibility(View.GONE);
        }

        // onClick reads this tag back to find the option, so it is set again on every bind.
        viewHolder.rowView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_item_row) {
            int position = (Integer) v.getTag();
            TextOption option = items.get(position);
            String itemKey = option.getKey();
            // With no listener, changed stays false and clicks never move the selection.
            boolean changed = false;

            if (listener != null) {
                // The listener decides whether the click counts as a selection; returning false
                // leaves the check on the previous row, as when the choice continues in another
                // screen.
                changed = listener.onOptionSelected(option, itemKey, position);
            }

            // Unlike LiveEffectAdapter, clicking the row that is already checked still reaches the
            // listener and redraws on true.
            if (changed) {
                selectedKey = itemKey;
                notifyDataSetChanged();
            }
        }
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedKey(String selectedKey) {
        // Skips the redraw when the key is unchanged; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.selectedKey, selectedKey)) {
            this.selectedKey = selectedKey;
            notifyDataSetChanged();
        }
    }

    public TextOptionAdapter(ArrayList<TextOption> items, String selectedKey) {
        this.items = items;
        this.selectedKey = selectedKey;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView checkView;
        private TextView titleView;
        private TextView summaryView;
        private View rowView;

        public OptionViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.setting_item_icon);
            checkView = (ImageView) itemView.findViewById(R.id.setting_item_check);
            titleView = (TextView) itemView.findViewById(R.id.setting_item_title);
            rowView = itemView.findViewById(R.id.setting_item_row);

            summaryView = (TextView) itemView.findViewById(R.id.option_item_summary);
            rowView.setOnClickListener(TextOptionAdapter.this);
        }
    }

    public interface OptionSelectListener {
        /**
         * The second argument receives the clicked option's key, not the adapter's current
         * selection.
         */
        boolean onOptionSelected(TextOption option, String selectedKey, int position);
    }

    public static class TextOption {
        private int iconRes;
        private String title;
        private String key;
        /**
         * checkedValue and secondaryValue start at -1 and are only stored here; this adapter never
         * reads them.
         */
        private int checkedValue = -1;
        private int secondaryValue = -1;
        private boolean hasSummary;
        /**
         * Stays empty unless the summary constructor is used; hasSummary, not this text, decides
         * whether the summary is shown.
         */
        private String summary = "";

        public TextOption(int iconRes, String title, String key) {
            this.iconRes = iconRes;
            this.title = title;
            this.key = key;

            this.hasSummary = false;
        }

        public TextOption(int iconRes, String title, String key, String summary) {
            this.iconRes = iconRes;
            this.title = title;
            this.key = key;

            // hasSummary is true even when the given summary is null or empty, so the summary view
            // is still made visible.
            this.hasSummary = true;
            this.summary = summary;
        }

        public void setCheckedValue(int checkedValue) {
            this.checkedValue = checkedValue;
        }

        public void setSecondaryValue(int secondaryValue) {
            this.secondaryValue = secondaryValue;
        }

        public int getCheckedValue() {
            return checkedValue;
        }

        public int getSecondaryValue() {
            return secondaryValue;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public boolean hasSummary() {
            return hasSummary;
        }
    }
}
