/*
 * Binds a list of FeedbackItem rows to a list widget, choosing one of two row layouts by item type
 * and, for type 1 items, colouring text and background by the checked flag. getView inflates or
 * reuses a row, caches its child views in a FeedbackViewHolder stored as the view tag, then fills
 * text and style from the item at that position. The list passed in is held by reference, so
 * changes to it appear once the adapter is notified.
 */
package com.example.feedback_client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.common.text.util.CalendarTextUtil;
import lib.feedback.model.FeedbackItem;

public class FeedbackAdapter extends BaseAdapter {

    private List<FeedbackItem> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Per-row cache of child views, plus the item type the row was inflated for, which getView
     * compares to decide whether the row can be reused.
     */
    public class FeedbackViewHolder {
        public TextView title;
        public TextView subtitle;
        public int type;
        public LinearLayout container;
    }

    public FeedbackAdapter(Context context, List<FeedbackItem> list) {
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FeedbackViewHolder viewHolder;
        // 类型不同的旧视图不能复用
        if (convertView == null || ((FeedbackViewHolder) convertView.getTag()).type != items.get(position).type) {
            viewHolder = new FeedbackViewHolder();
            // Type 0 gets its own layout; every other type value shares feedback_item.
            if (items.get(position).type == 0) {
                viewHolder.type = items.get(position).type;
                convertView = inflater.inflate(R.layout.feedback_item_0, null);
            } else {
                viewHolder.type = items.get(position).type;
                convertView = inflater.inflate(R.layout.feedback_item, null);
            }
            // Both layouts need title, subtitle and container ids, because title and subtitle are
            // set for every row whatever its type.
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedbackViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(items.get(position).title);
        viewHolder.subtitle.setText(items.get(position).subtitle);
        // Only type 1 rows are restyled. Each branch sets both colours and the background, so a
        // reused type 1 row never keeps the previous row's checked look.
        if (items.get(position).type == 1) {
            if (!items.get(position).checked) {
                CalendarTextUtil.applyTextColor(context, R.color.color_666666, viewHolder.title);
                CalendarTextUtil.applyTextColor(context, R.color.color_666666, viewHolder.subtitle);
                viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.feedback_surplus));
            } else {
                CalendarTextUtil.applyTextColor(context, R.color.color_ff4b20, viewHolder.title);
                CalendarTextUtil.applyTextColor(context, R.color.color_ff4b20, viewHolder.subtitle);
                viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.feedback_surplus_checked));
            }
        }

        return convertView;
    }
}
