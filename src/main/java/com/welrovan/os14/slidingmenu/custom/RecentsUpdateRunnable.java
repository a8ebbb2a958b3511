/*
 * Applies a finished recents load to SidebarRecentWidget on the UI thread. It hands the widget's
 * recentItems list to the main adapter. When more than eight items were counted it also hands
 * overflowItems to the expand adapter and shows the expand arrow; otherwise the arrow is set to
 * GONE. In both cases it sets loaded, which scheduleRefresh checks before starting another load.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

import com.welrovan.os14.launcher.Utilities;

class RecentsUpdateRunnable implements Runnable {
        final SidebarRecentWidget owner;
        /**
         * Value returned by LoadRecentsTask.doInBackground; it is null when the widget had already
         * been collected.
         */
        final Integer count;

        RecentsUpdateRunnable(SidebarRecentWidget.LoadRecentsTask loadRecentsTask, Integer count, SidebarRecentWidget widget) {
            this.count = count;
            this.owner = widget;
        }

        @Override
        public void run() {
            // The count includes items placed in the overflow list. For example, eleven added
            // items give eight in the first grid and three for the expand grid, so the arrow is
            // shown.
            if (count != null && count > 8) {
                owner.recentsAdapter.items = owner.recentItems;
                owner.recentsAdapter.notifyDataSetChanged();
                owner.expandAdapter.items = owner.overflowItems;
                owner.expandAdapter.notifyDataSetChanged();
                // On the IS_IOS_LAUNCHER build the header icon and title become INVISIBLE, keeping
                // their space, while the arrow shows.
                if (Utilities.IS_IOS_LAUNCHER) {
                    owner.arrowView.setVisibility(View.VISIBLE);
                    owner.iconView.setVisibility(View.INVISIBLE);
                    owner.titleView.setVisibility(View.INVISIBLE);
                }
            } else {
                owner.recentsAdapter.items = owner.recentItems;
                owner.recentsAdapter.notifyDataSetChanged();
                owner.arrowView.setVisibility(View.GONE);
                if (Utilities.IS_IOS_LAUNCHER) {
                    owner.iconView.setVisibility(View.GONE);
                    owner.titleView.setVisibility(View.GONE);
                }
            }
            // Once this is true and recentItems is non-empty, scheduleRefresh stops scheduling
            // loads.
            owner.loaded = true;
        }
    }
