/*
 * Shows the launcher's app list in a draggable paged grid so the user can reorder it, and tracks
 * which stored sort rows must change. onCreate copies the model's app list, passes it through two
 * Launcher helpers, then loadSortedApps orders it by stored index, or by name when nothing is
 * stored, and syncSortApps records rows for apps that have none. appInfos is the one list
 * everything shares: the adapter draws from it, drag callbacks reorder it, and SaveClickListener
 * writes the pendingInserts and pendingUpdates built against it. appsByComponent links each app,
 * by flattened component name, to its sort row so a drag can rewrite that row's index.
 */
package com.welrovan.os14.draggablegridviewpager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.data.DrawerResortManager;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DraggableGridViewPagerTestActivity extends Activity {
    private DraggableGridViewPager pager;
    AppGridAdapter adapter;
    /**
     * True when no sort rows are stored. It selects name order in loadSortedApps and makes
     * syncSortApps queue a new row for every app.
     */
    boolean listEmpty = false;
    LauncherModel launcherModel;
    ArrayList<AppInfo> appInfos;
    Drawable defaultIcon;
    DrawerResortManager resortManager;
    /**
     * Rows not yet stored. The comparator or syncSortApps fills this; it is emptied either by
     * syncSortApps' immediate inserts or by the Save button.
     */
    List<DrawerResortManager.SortApps> pendingInserts;
    /**
     * Rows whose sIndex changed through dragging. The contains check in onRearrange keeps each row
     * in here once; Save writes them.
     */
    List<DrawerResortManager.SortApps> pendingUpdates;
    List<DrawerResortManager.SortApps> pendingDeletes;
    /**
     * Keyed by ComponentName.flattenToString(), the same string stored in each row's
     * sComponentName.
     */
    HashMap<String, DrawerResortManager.SortApps> appsByComponent;
    /**
     * Largest stored sId. syncSortApps numbers immediately inserted rows after it.
     */
    private int maxSortId = 0;
    /**
     * Largest stored sIndex. The comparator gives unstored apps indexes after it, so they land at
     * the end of the saved order.
     */
    private int maxSortIndex = 0;
    private boolean nightMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21 and only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#6A63FF"));
        }
        setContentView(R.layout.draggable_gridview_pager_test_activity);
        getActionBar().setTitle(R.string.manage_app_order);

        LauncherAppState app = LauncherAppState.getInstance();
        nightMode = SettingData.getNightModeEnable(getApplicationContext());
        launcherModel = app.getModel();
        // ArrayList.clone is a shallow copy, so filtering and reordering here leave the model's
        // list alone while the AppInfo objects stay shared.
        appInfos = (ArrayList<AppInfo>)launcherModel.mBgAllAppsList.data.clone();
        // Both helpers are given this copy before sorting, so anything they change in appInfos is
        // already in place when loadSortedApps runs.
        Launcher.hideAndPfolderAppIfNeeds(this, appInfos);
        Launcher.folderAppIfNeeds(this, appInfos);
        pendingInserts = new ArrayList<>();
        pendingDeletes = new ArrayList<>();
        pendingUpdates = new ArrayList<>();
        appsByComponent = new HashMap<>();
        defaultIcon = app.getIconCache().getFullResDefaultActivityIcon();
        resortManager = DrawerResortManager.getInstance(this);

        // Any exception from loading or sorting is swallowed. appInfos keeps whatever order it had
        // reached, and the grid still opens.
        try {
            loadSortedApps();
        }catch (Exception e){}

        pager = (DraggableGridViewPager) findViewById(R.id.draggable_gridview_pager);
        // The list argument is null because the adapter reads appInfos directly.
        adapter = new AppGridAdapter(this, R.layout.draggable_gridview_item, null);
        pager.setAdapter(adapter);

        pager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Remove, then insert at the target index. For example, [A,B,C,D] with
                // onRearrange(0,2) becomes [B,C,D] and then [B,C,A,D]. The loop then gives B index
                // 0, C index 1 and A index 2.
                appInfos.add(newIndex, appInfos.remove(oldIndex));
                // Every app takes its new place as its stored index; rows whose index changed are
                // queued for Save.
                for (int i = 0; i < appInfos.size(); i++) {
                    DrawerResortManager.SortApps sortApps = appsByComponent.get(appInfos.get(i).componentName.flattenToString());
                    if (sortApps != null && sortApps.sIndex != i) {
                        sortApps.sIndex = i;
                        if (!pendingUpdates.contains(sortApps)) {
                            pendingUpdates.add(sortApps);
                        }
                    }
                }
            }
        });

        pager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 不响应
            }
        });

        pager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long click as handled.
                return true;
            }
        });
        pager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });

        final Button btnFinish = (Button) this.findViewById(R.id.edit_mode_finish);
        final Button btnZm = (Button) this.findViewById(R.id.zm_order_btn);
        final int textColor;
        // Button text is white in night mode and black otherwise, matching the grid item colours
        // set in getView.
        if(nightMode){
            textColor = Color.WHITE;
        }else {
            textColor = Color.BLACK;
        }
        btnFinish.setTextColor(textColor);
        btnZm.setTextColor(textColor);
        // Finish closes without writing anything. The other button runs the Save listener.
        btnFinish.setOnClickListener(new FinishClickListener(this));
        btnZm.setOnClickListener(new SaveClickListener(this));
    }
    /**
     * Reads the stored rows and picks a comparator. With no rows it uses name order and sets
     * listEmpty. Otherwise it indexes the rows by component and tracks the largest sIndex and sId,
     * which the comparator and syncSortApps need, so that loop must finish before sorting. It then
     * sorts appInfos and hands the rows to syncSortApps.
     */
    private void loadSortedApps(){
        List <DrawerResortManager.SortApps> arrayResortApps =  resortManager.getSortApps();
        Comparator<? super AppInfo> comparator;
        if ( arrayResortApps.size() == 0 ) {
            this.listEmpty = true;
            comparator = LauncherModel.getAppNameComparator();
        } else {
            this.listEmpty = false;
            this.appsByComponent.clear();
            for (DrawerResortManager.SortApps sortApps : arrayResortApps) {
                this.appsByComponent.put(sortApps.sComponentName, sortApps);
                // Both maxima start at the field default of 0 and are not reset here. They hold
                // correct values because this runs once from onCreate.
                if (sortApps.sIndex > this.maxSortIndex) {
                    this.maxSortIndex = sortApps.sIndex;
                }

                if (sortApps.sId > this.maxSortId) {
                    this.maxSortId = sortApps.sId;
                }

            }
            // Apps without a stored position compare as equal and are queued for insertion
            comparator = new Comparator<AppInfo>() {
                    // This comparator has side effects. When either app has no stored entry, it
                    // queues that app for insertion; apps without a stored position sort after
                    // those with one and compare as equal among themselves.
                    public int compare(AppInfo app1, AppInfo app2) {
                        int result = 0;

                        try {
                            DrawerResortManager.SortApps sortApps1 = DraggableGridViewPagerTestActivity.this.appsByComponent.get(app1.componentName.flattenToString());
                            DrawerResortManager.SortApps sortApps2 = DraggableGridViewPagerTestActivity.this.appsByComponent.get((app2.componentName).flattenToString());
                            if (sortApps1 == null) {
                                DrawerResortManager.SortApps sortApps3 = new DrawerResortManager.SortApps();
                                sortApps3.sAppName = app1.title.toString();
                                sortApps3.sComponentName = app1.componentName.flattenToString();
                                // The index is taken before the duplicate check. For example, with
                                // maxSortIndex 10 and two rows already queued, the new row gets
                                // 13; if the app is already queued, this row is discarded and the
                                // count does not grow.
                                sortApps3.sIndex = DraggableGridViewPagerTestActivity.this.maxSortIndex + DraggableGridViewPagerTestActivity.this.pendingInserts.size() + 1;
                                boolean alreadyPending = false;

                                // One app can be compared many times during a sort, so
                                // pendingInserts is scanned by component name to queue it only
                                // once.
                                Iterator iterator = DraggableGridViewPagerTestActivity.this.pendingInserts.iterator();

                                while(iterator.hasNext()) {
                                    DrawerResortManager.SortApps sortApp = (DrawerResortManager.SortApps)iterator.next();
                                    if (sortApp.sComponentName.equals(sortApps3.sComponentName)) {
                                        alreadyPending = true;
                                        break;
                                    }
                                }

                                if (!alreadyPending) {
                                    DraggableGridViewPagerTestActivity.this.pendingInserts.add(sortApps3);
                                }

                                // Here app1 has no row. It compares equal when app2 also has none,
                                // and otherwise returns 1 so app1 goes after the stored app2.
                                return sortApps2 == null ? 0 : 1;
                            }

                            // Reached only when app1 has a row. Returning -1 puts the stored app1
                            // before the unstored app2.
                            if (sortApps2 == null) {
                                DrawerResortManager.SortApps sortApps3 = new DrawerResortManager.SortApps();
                                sortApps3.sAppName = app2.title.toString();
                                sortApps3.sComponentName = app2.componentName.flattenToString();
                                sortApps3.sIndex = DraggableGridViewPagerTestActivity.this.maxSortIndex + DraggableGridViewPagerTestActivity.this.pendingInserts.size() + 1;
                                boolean alreadyPending = false;
                                Iterator iterator = DraggableGridViewPagerTestActivity.this.pendingInserts.iterator();

                                while(iterator.hasNext()) {
                                    DrawerResortManager.SortApps sortApp = (DrawerResortManager.SortApps)iterator.next();
                                    if (sortApp.sComponentName.equals(sortApps3.sComponentName)) {
                                        alreadyPending = true;
                                        break;
                                    }
                                }

                                if (!alreadyPending) {
                                    DraggableGridViewPagerTestActivity.this.pendingInserts.add(sortApps3);
                                }

                                return -1;
                            }

                            // Entries with equal indexes compare as equal.
                            result = sortApps1.sIndex > sortApps2.sIndex ? 1 : (sortApps1.sIndex < sortApps2.sIndex ? -1 : 0);
                        } catch (Exception ignored) {
                            ;
                        }

                        return result;
                    }
                };
        }

        // Collections.sort is stable, so apps that compare equal, such as every unstored app, keep
        // their relative order from the filtered copy.
        Collections.sort(appInfos, comparator);
        // Runs after the sort because the empty case uses the sorted positions as the new indexes.
        syncSortApps(arrayResortApps);
    }
    /**
     * With no stored rows, every app gets a new row indexed by its sorted position, and the rows
     * are only queued for Save. Otherwise, the rows the comparator queued are inserted at once and
     * mapped by component.
     */
    private void syncSortApps( List<DrawerResortManager.SortApps> arrayResortApps ){

        int appInfosCount = appInfos.size();
        if ( listEmpty ) {
            // For example, name-sorted [A,B,C] gives rows with indexes 0, 1 and 2. They are put in
            // appsByComponent so that dragging before Save updates these same queued objects.
            for (int i = 0; i < appInfosCount; i++) {
                AppInfo app = appInfos.get(i);
                DrawerResortManager.SortApps sortApps = new DrawerResortManager.SortApps();
                sortApps.sAppName = app.title.toString();
                sortApps.sComponentName = app.componentName.flattenToString();
                sortApps.sIndex = i;
                appsByComponent.put(sortApps.sComponentName, sortApps);
                pendingInserts.add(sortApps);
            }
        } else {
            int sortAppsCount = arrayResortApps.size();
            DrawerResortManager.SortApps sortApps;
            long error;
            // Each queued row is inserted with id maxSortId + i + 1. For example, with maxSortId 7
            // and two queued rows, the ids are 8 and 9.
            if (!this.pendingInserts.isEmpty()) {
                if (resortManager == null) {
                    resortManager = DrawerResortManager.getInstance(this);
                }

                if (this.pendingInserts.size() > 0) {
                    for (int i = 0; i < pendingInserts.size(); ++i) {
                        sortApps = pendingInserts.get(i);
                        error = resortManager.insert(sortApps, this.maxSortId + i + 1);
                        // A return of -1 counts as failure. That row keeps its unset sId and is
                        // not remapped, but it is still dropped by the clear below.
                        if (error != -1L) {
                            sortApps.sId = (int) error;
                            // Remapping the now-stored row lets later drags find it and queue it
                            // as an update.
                            this.appsByComponent.put(sortApps.sComponentName, sortApps);
                        }
                    }

                    // Clearing here keeps Save from inserting these rows a second time.
                    pendingInserts.clear();
                }
            }
        }


    }
    @Override
    protected void onDestroy() {
        appsByComponent.clear();
        pendingInserts.clear();
        pendingUpdates.clear();
        pendingDeletes.clear();
        super.onDestroy();
    }

    /**
     * Built on a null backing list. Every override reads or writes the activity's appInfos, so the
     * adapter, the drag callback and the activity all share one list.
     */
    class AppGridAdapter extends ArrayAdapter {

        private int itemLayout;

        public Object getItem(int position) {
            return appInfos.get(position);
        }

        @Override
        public void insert(Object object, int index) {
            AppInfo info = (AppInfo)object;
            appInfos.add(index, info);
        }

        @Override
        public void remove(Object object) {
            AppInfo info = (AppInfo)object;
            appInfos.remove(info);
        }

        public AppGridAdapter(Context context, int id, List<AppInfo> list) {
            super(context, id, (List)null);
            this.itemLayout = id;
        }

        public AppInfo getAppInfo(int position){
            return appInfos.get(position);
        }

        @Override
        public int getCount() {
            return appInfos != null ? appInfos.size() : 0;
        }

        /**
         * Reuses convertView when it is given. Otherwise it inflates the item layout with
         * attachToRoot false so the grid can attach the view itself.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater inflater = getLayoutInflater();
                v = inflater.inflate(itemLayout, parent, false);
            }

            if (appInfos == null) {
                return v;
            }

            AppInfo app = appInfos.get(position);
            ImageView iconView = (ImageView) v.findViewById(R.id.grid_icon);
            TextView textView = (TextView) v.findViewById(R.id.grid_title);
            textView.setText(app.title);
            int color;
            if(nightMode){
                color = getResources().getColor(R.color.white);
                textView.setTextColor(color);
                // Each bind also paints the grid's parent container, which the cast expects to be
                // a FrameLayout: black in night mode, white otherwise.
                FrameLayout layout = (FrameLayout)parent.getParent();
                color = v.getResources().getColor(R.color.black);
                layout.setBackgroundColor(color);
            }else {
                color = Color.BLACK;
                textView.setTextColor(color);
                FrameLayout layout = (FrameLayout)parent.getParent();
                color = Color.WHITE;
                layout.setBackgroundColor(color);
            }
            // A recycled bitmap can no longer be drawn, so the cached full-resolution default icon
            // is used in its place.
            if(app.iconBitmap != null && !app.iconBitmap.isRecycled()){
                iconView.setImageBitmap(app.iconBitmap);
            }else {
                iconView.setImageDrawable(defaultIcon);
            }
            // The tag carries the bound AppInfo, so the view can be traced back to its app.
            v.setTag(app);

            return v;
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics session tracking; this pause call pairs with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
