/*
 * Feeds a dropdown list from a list of DropDownItem and returns zero rows when the list is null.
 * Each row is inflated or recycled, shows the item title, and shows an icon tinted with the theme
 * accent, or hides the icon when iconId is 0. A night-mode flag read at construction picks the
 * text colors.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

public class SimpleDropDownAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private ArrayList<DropDownItem> mMenus;
    /**
     * Read once at construction, so a later night-mode change affects only adapters created
     * afterwards.
     */
    private boolean isDark = false;

    static public class DropDownItem {
        public int id;
        public String title;
        public int iconId;

        public DropDownItem(int id, String title, boolean isGroupHead, int iconId) {
            this.id = id;
            this.title = title;
            this.iconId = iconId;
        }
    }

    public SimpleDropDownAdapter(Context ctx, ArrayList<DropDownItem> menus) {
        mInflater = LayoutInflater.from(ctx);
        mMenus = menus;
        isDark = SettingData.getNightModeEnable(ctx);
    }

    @Override
    public int getCount() {
        return mMenus != null ? mMenus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMenus != null ? mMenus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item's own id is reported as the row id.
        return mMenus != null ? mMenus.get(position).id : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Recycles convertView when the list provides one and inflates a new row only otherwise.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.simple_dropdown_item, parent, false);
        } else {
            view = convertView;
        }
        DropDownItem menu = (DropDownItem) (mMenus != null ? mMenus.get(position) : null);
        TextView mtv = (TextView) view.findViewById(R.id.title);
        mtv.setText(menu.title);
        // A dark text color resource in night mode, plain black otherwise.
        mtv.setTextColor(isDark ? view.getResources().getColor(R.color.dropdown_text_dark) : Color.BLACK);
        ImageView iv = (ImageView) view.findViewById(R.id.dropdown_icon);
        int iconId = menu.iconId;
        if (iconId != 0) {
            iv.setImageResource(iconId);
            // Tinted with the theme accent, or the fallback color resource when the theme has
            // none.
            iv.setColorFilter(mtv.getContext().getTheme().obtainStyledAttributes(new int[] {
                    R.attr.colorAccent}).getColor(0, mtv.getContext().getResources().getColor(R.color.screenshot_toggle_normal)), PorterDuff.Mode.SRC_IN);

            // Item 307 is drawn greyed out (semi-transparent, both icon and title) unless the
            // drawer orientation is "Horizontal". This check runs only for items with an icon.
            if (!SettingData.getDrawerOrientation(view.getContext()).equals("Horizontal") && menu.id == 307) {
                int color = Color.parseColor(isDark ? "#77ffffff" : "#774D4D4D");
                iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                mtv.setTextColor(color);
            }
            iv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space in the row.
            iv.setVisibility(View.GONE);
        }
        return view;
    }
}
