/*
 * Builds a two-part list of wallpapers. The first part is a header and grid for the items whose
 * categoryId equals the size of the category map; the second is a header titled "Not long ago" and
 * a grid of all remaining items. Each header and each grid is one row, so the list has four rows
 * whatever the data. Grid rows get a fresh WallpaperGridAdapter on every getView, with only the
 * first grid flagged as prime, and release recycles every wallpaper and drops the lists.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.store.data.WallpaperInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeSectionAdapter extends BaseAdapter {

    private Context context;

    private List<WallpaperInfo> items;

    private HashMap<Integer, String> categoryNames;

    private ArrayList<Section> sections = new ArrayList<>();

    /**
     * A row is either a header with a title or a grid over items; expanded is handed to the grid
     * adapter as its primeWallpaper flag.
     */
    private static class Section {

        String title;
        ArrayList<WallpaperInfo> items;
        boolean isHeader;
        boolean expanded = false;

        public static Section ofItems(ArrayList<WallpaperInfo> items) {
            Section s = new Section();
            s.isHeader = false;
            s.items = items;
            return s;
        }

        public static Section ofTitle(String title) {
            Section s = new Section();
            s.isHeader = true;
            s.title = title;
            return s;
        }
    }

    /**
     * Recycles each wallpaper once through items; the section lists hold the same objects, so they
     * are only cleared, not recycled again.
     */
    public void release() {
        for (WallpaperInfo data : items) {
            data.recycle();
        }
        items.clear();
        items = null;

        for (Section s : sections) {
            if (s.items != null) {
                s.items.clear();
                s.items = null;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ThemeSectionAdapter(Context c, List<WallpaperInfo> data,
                               HashMap<Integer, String> categoryMapping) {
        context = c;
        items = data;
        categoryNames = categoryMapping;

        // The key equal to the map's size names the first group; e.g. a map of 3 entries takes the
        // title under key 3 and collects items whose categoryId is 3.
        String onlineCategoryName = categoryMapping.get(categoryMapping.size());
        int onlineCategoryId = categoryNames.size();

        ArrayList<WallpaperInfo> onlineCategoryItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).categoryId ==  onlineCategoryId) {
                onlineCategoryItems.add(items.get(i));
            }
        }

        ArrayList<WallpaperInfo> newArrivalsItems = new ArrayList<>(items);
        // removeAll drops by equals, so any item equal to one in the online list is left out of
        // the second group.
        newArrivalsItems.removeAll(onlineCategoryItems);

        sections.clear();

        sections.add(Section.ofTitle(onlineCategoryName));
        Section onlineCategorySection = Section.ofItems(onlineCategoryItems);
        sections.add(onlineCategorySection);
        // Only the online grid is marked expanded, which shows lock badges on its cells.
        onlineCategorySection.expanded = true;
        sections.add(Section.ofTitle("Not long ago"));
        sections.add(Section.ofItems(newArrivalsItems));

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers and grids share one view type, so a recycled view is kept only when its root id
        // matches the row kind (item_container_conv for grids, item_category_header_conv for
        // headers); otherwise a fresh layout is inflated.
        if (convertView == null) {
            if (!sections.get(position).isHeader) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_theme_fix_width, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_theme_title, parent, false);
            }
        } else if (!sections.get(position).isHeader) {
            if (convertView.getId() != R.id.item_container_conv) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_theme_fix_width, parent, false);
            }
        } else if (convertView.getId() != R.id.item_category_header_conv) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_theme_title, parent, false);
        }

        if (sections.get(position).isHeader) {
            // In the header layout the id iv_wallpaper belongs to the title TextView.
            TextView tv = (TextView) convertView.findViewById(R.id.iv_wallpaper);
            tv.setText(sections.get(position).title);
        } else {
            // A new adapter on each bind means the grid's LruCache starts empty every time the row
            // is rebound.
            WallpaperGridAdapter adapter = new WallpaperGridAdapter(context, sections.get(position).items);
            adapter.primeWallpaper = sections.get(position).expanded;
            GridView list = (GridView) convertView.findViewById(R.id.gv_category);
            list.setAdapter(adapter);
        }
        return convertView;
    }

}
