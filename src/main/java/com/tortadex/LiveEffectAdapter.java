/*
 * Shows live effect items as rows with an icon, a title and a check mark on each row whose key
 * equals the selected key. Each bound row stores its position as a tag. The adapter handles every
 * row click itself: it reads the tag back, makes wave items wait for storage permission, then
 * moves the selection, redraws all rows and notifies the listener.
 */
package com.tortadex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import com.welrovan.sidebar.utils.BitmapUtils;
import com.tortadex.wave.WaveItem;

import java.util.ArrayList;

import app.common.text.util.CalendarTextUtil;

public class LiveEffectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private OnItemSelectListener listener;
    /**
     * Starts as the constructor value and changes only in onClick; every item sharing this key
     * shows the check.
     */
    private String selectedKey;
    private ArrayList<LiveEffectItem> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CalendarTextUtil.inflate(parent, R.layout.live_effect_item, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder viewHolder = (EffectViewHolder) holder;
        viewHolder.iconView.setImageResource(items.get(position).getIconRes());
        viewHolder.titleView.setText(items.get(position).getTitle());

        if (TextUtils.equals(selectedKey, items.get(position).getKey())) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.checkView.setVisibility(View.GONE);
        }

        // The tag must be set again on every bind because holders are recycled across positions,
        // and onClick relies on it to find the item.
        viewHolder.rowView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_item_row) {
            int position = (Integer) v.getTag();
            LiveEffectItem item = items.get(position);

            if (item instanceof WaveItem) {
                // Without permission the click stops here, leaving the selection and listener
                // untouched; context must be an Activity or the cast fails.
                if (!BitmapUtils.hasStoragePermission(context)) {
                    BitmapUtils.requestStoragePermission((Activity) context, 111);
                    return;
                }
            }

            // Clicking the row that is already selected does nothing, so the listener fires only
            // on a real change.
            if (!TextUtils.equals(item.getKey(), selectedKey)) {
                selectedKey = item.getKey();
                // Redraws every row so the old check is hidden and the new one shown.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemSelected(items.get(position));
                }
            }
        }
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView checkView;
        private TextView titleView;
        private View rowView;

        public EffectViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.setting_item_icon);
            checkView = (ImageView) itemView.findViewById(R.id.setting_item_check);
            titleView = (TextView) itemView.findViewById(R.id.setting_item_title);

            rowView = itemView.findViewById(R.id.setting_item_row);
            // All rows share the adapter as their click listener; onClick tells them apart by view
            // id and position tag.
            rowView.setOnClickListener(LiveEffectAdapter.this);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(LiveEffectItem item);
    }

    /**
     * The given list itself is kept, and getItemCount reads its size, so it must not be null.
     */
    public LiveEffectAdapter(Context context, ArrayList<LiveEffectItem> items, String selectedKey) {
        this.context = context;
        this.selectedKey = selectedKey;
        this.items = items;
    }

    public void setOnItemSelectedListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
