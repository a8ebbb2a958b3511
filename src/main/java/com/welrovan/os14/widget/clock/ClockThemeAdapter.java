/*
 * Binds ClockThemeItem entries to grid cells. Each cell is a shared frame layout whose container
 * holds the item's prebuilt theme view, or a freshly inflated one, together with a marker shown
 * for the selected item. The adapter keeps the caller's list rather than a copy, so release()
 * empties that same list.
 */
package com.welrovan.os14.widget.clock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;

import java.util.List;

public class ClockThemeAdapter extends BaseAdapter {

    private List<ClockThemeItem> items;
    private LayoutInflater inflater, themeInflater;

    /**
     * Resets every item and clears the list; afterwards getCount() returns 0 and the adapter must
     * not be asked for views.
     */
    public void release() {
        inflater = null;
        themeInflater = null;
        if (items != null) {
            for (ClockThemeItem item : items) {
                item.key = null;
                item.layoutRes = 0;
                item.selected = false;
                item.view = null;
                item.fromThemePackage = false;
            }
            items.clear();
            items = null;
        }

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public ClockThemeAdapter(LayoutInflater inflater, List<ClockThemeItem> list, LayoutInflater themeInflater) {
        this.items = list;
        this.inflater = inflater;
        this.themeInflater = themeInflater;
    }

    @Override
    public int getCount() {
        // A released adapter reports no items.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clock_theme_item, parent, false);
        }

        FrameLayout container = (FrameLayout) convertView.findViewById(R.id.container);
        // A recycled cell still holds the previous item's theme view, so the container is emptied
        // first.
        container.removeAllViews();

        ClockThemeItem item = items.get(position);
        if(item.view != null) {
            // A View can have only one parent, so a prebuilt view still attached to another cell
            // is detached here; without this, addView throws IllegalStateException.
            ViewGroup real = (ViewGroup) item.view.getParent();
            if(real != null) real.removeView(item.view);
        }
        // When no prebuilt view exists, the layout is inflated with the inflater that matches its
        // origin.
        View child = (item.view != null) ? item.view : (item.fromThemePackage ? themeInflater : inflater).inflate(item.layoutRes, null);
        container.addView(child);
        if (TextUtils.equals(item.key, "kk_clock_theme_key_default_more")) {
            View square = convertView.findViewById(R.id.square_bg);
            square.setBackgroundResource(R.drawable.clock_theme_more_bg);
        }

        // The item's key is stored as the cell's tag.
        convertView.setTag(item.key);
        ImageView v = (ImageView) convertView.findViewById(R.id.simple_selected);
        if (item.selected) {
            v.setVisibility(View.VISIBLE);
            v.setImageResource(R.drawable.simple_select);
        } else {
            v.setVisibility(View.GONE);
        }
        return convertView;
    }
}
