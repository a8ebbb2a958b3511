/*
 * Persists the reorder screen through the activity's DrawerResortManager. It first writes every
 * queued insert, then every queued update, and empties each list. It then stores sort setting 3,
 * returns RESULT_OK and finishes.
 */
package com.welrovan.os14.draggablegridviewpager;

import android.view.View;

import com.welrovan.os14.launcher.data.DrawerResortManager;
import com.welrovan.os14.launcher.setting.data.SettingData;

class SaveClickListener implements View.OnClickListener {

    final DraggableGridViewPagerTestActivity activity;
    SaveClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The manager is normally set in onCreate. It is fetched again here only if the field is
        // null.
        if (this.activity.resortManager == null) {
            this.activity.resortManager = DrawerResortManager.getInstance(activity);
        }

        int pendingInsertsCount;
        if (this.activity.pendingInserts.size() > 0) {
            pendingInsertsCount = this.activity.pendingInserts.size();

            for (int i = 0; i < pendingInsertsCount; ++i) {
                DrawerResortManager.SortApps sortApps = activity.pendingInserts.get(i);
                // Uses the single-argument insert, unlike syncSortApps, and ignores its return
                // value. Rows queued in the empty-list case reach storage only here.
                this.activity.resortManager.insert(sortApps);
            }

            // Clearing both lists keeps a repeated press from writing the same rows again.
            this.activity.pendingInserts.clear();
        }
        if (this.activity.pendingUpdates.size() > 0) {
            // The insert-count variable is reused to hold the update count.
            pendingInsertsCount = this.activity.pendingUpdates.size();
            for (int i = 0; i < pendingInsertsCount; i++) {
                DrawerResortManager.SortApps sortApps = activity.pendingUpdates.get(i);
                this.activity.resortManager.update(sortApps);
            }

            this.activity.pendingUpdates.clear();
        }
        SettingData.setAppsSort(activity, 3);
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1);
        activity.finish();
    }
}
