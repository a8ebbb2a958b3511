/*
 * Feeds a list of AppInfo entries to a list view, with each row showing the app's icon to the left
 * of its title inside one TextView. Rows are recycled: a row view is inflated once, its title view
 * is cached in a holder stored as the view's tag, and later binds only reset the icon and text.
 */
package com.welrovan.os14.launcher.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.FastBitmapDrawable;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

public class ChooseAppsDialogAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppInfo> list;

    public ChooseAppsDialogAdapter(Context context, ArrayList<AppInfo> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids match rows only while the backing list stays
        // unchanged.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row layout's root layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_apps_item, null);
            holder = new ViewHolder();
            holder.iconTitle = (TextView) convertView.findViewById(R.id.choose_apps_item_title);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        AppInfo info = list.get(position);
        // A new drawable wraps the bitmap on every bind, and the 36px padding separates the icon
        // from the title text.
        FastBitmapDrawable iconTemp = new FastBitmapDrawable(info.iconBitmap, 1);
        holder.iconTitle.setCompoundDrawablesWithIntrinsicBounds(iconTemp, null, null, null);
        holder.iconTitle.setCompoundDrawablePadding(36);
        holder.iconTitle.setText(info.title);

        return convertView;
    }

    static class ViewHolder {
        TextView iconTitle;
    }
}
