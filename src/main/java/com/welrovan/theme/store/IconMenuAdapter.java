/*
 * Supplies a grid of six menu entries, each pairing a drawable from iconResIds with the label at
 * the same index from a string-array resource. The label also becomes the row view's tag, which
 * click handlers can compare to tell which entry was picked. The item count follows the icon
 * array, so the label array needs at least as many entries.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.config.ScreenConfig;

public class IconMenuAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced in the constructor by the resource array; the six-slot array only exists until
     * then.
     */
    public String[] labels = new String[6];

    public int[] iconResIds = new int[] {
            R.drawable.icon_791,
            R.drawable.icon_848,
            R.drawable.icon_954,
            R.drawable.icon_593,
            R.drawable.icon_805,
            R.drawable.icon_129,
    };

    private int columns;

    private int itemWidth;

    protected LayoutInflater inflater;

    public IconMenuAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        columns = context.getResources().getInteger(R.integer.shortcut_list_view_columns);
        // Cell width is the screen width minus a 14 dp gap on each side of every column, split
        // evenly; e.g. 1080 px, density 3, 3 columns gives (1080 - 4*14*3)/3 = 304.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns);

        labels = c.getResources().getStringArray(R.array.icon_menu_labels);
    }

    @Override
    public int getCount() {
        return (iconResIds != null) ? iconResIds.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id boxed as an Integer, not a view or a label.
        return iconResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused as they are, since every row uses the same layout and both
            // fields are rewritten below.
            convertView = inflater.inflate(R.layout.grid_icon_menu, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.icon_menu_image);
        TextView tv = (TextView) convertView.findViewById(R.id.icon_menu_text);

        iv.setImageResource(iconResIds[position]);
        tv.setText(labels[position]);
        convertView.setTag(labels[position]);

        return convertView;
    }

}
