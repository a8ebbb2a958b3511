/*
 * RecyclerView decoration that pads each item by spacing on all sides, except that the first item
 * gets no top gap and five times spacing below, and the last gets fourteen times below.
 */
package com.welrovan.os14.notificationtoolbar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ToolbarItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        outRect.set(0,0,0,0);
        // first and last items get extra bottom space
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(spacing,0,spacing, spacing * 5);
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            // With spacing 8 px, the last item gets 8 px left, top and right, and 112 px below; a
            // single item takes the first-item branch.
            outRect.set(spacing, spacing, spacing, spacing * 14);
        } else {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    public ToolbarItemDecoration(int spacing) {
        this.spacing = spacing;
    }
}
