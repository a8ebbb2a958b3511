/*
 * Feeds the draggable settings grid from the activity's widgetNames list. For each cell it
 * inflates an item, creates the named switch, binds it to the cover image and sets its title in
 * the user's font. A drag swaps two names in that shared list and saves the new order at once.
 */
package com.welrovan.os14.switchwidget;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.switchwidget.util.DragGridAdapter;
import com.welrovan.os14.launcher.R;

import java.util.Collections;

class SwitchWidgetAdapter implements DragGridAdapter {
    final SettingSwitchActivity activity;

    SwitchWidgetAdapter(SettingSwitchActivity settingSwitchActivity) {
        this.activity = settingSwitchActivity;
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(activity, R.layout.settings_widget_item, null);
        SwitchViewImageView cover = (SwitchViewImageView) view.findViewById(R.id.iv_cover);
        // Each call creates a new switch for the name at this position; the activity's onDestroy
        // releases it through the cover.
        SwitchWidget widget = Utils.PrefsUtils.createSwitch(activity, activity.widgetNames.get(position));
        cover.bind(widget);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(widget.getTitle());
        Typeface typeface = UserFonts.getTypefaceFromPref(activity);
        if (typeface != null) {
            int style = UserFonts.getTypefaceStyleFromPref(activity);
            title.setTypeface(typeface, style);
        }

        return view;
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // This is a swap, not a move: dragging item 0 onto 3 turns [a, b, c, d] into [d, b, c, a].
        Collections.swap(activity.widgetNames, oldPosition, newPosition);
        // Saving right after the swap broadcasts the new order, so the home-screen widget updates
        // while the user is still dragging.
        activity.saveOrder();
    }

    @Override
    public int getCount() {
        return activity.widgetNames.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed position itself, not the switch name.
        return position;
    }
}
