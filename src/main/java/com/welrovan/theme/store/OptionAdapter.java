package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of an option menu; each row is tagged with its label, which the click listeners match.
 */
public class OptionAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> options;

    public OptionAdapter(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option_menu, parent, false);
        }
        ((TextView) convertView).setText(options.get(position));
        convertView.setTag(options.get(position));
        return convertView;
    }
}
