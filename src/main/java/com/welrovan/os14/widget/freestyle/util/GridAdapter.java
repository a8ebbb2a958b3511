/*
 * Supplies slot views and coordinates for a free-style widget whose slots follow hand-placed grid
 * points rather than a computed curve. The constructor snapshots the installed-app list. getItem
 * turns each slot index into an icon view or an empty placeholder by matching the selected
 * FreeStyleAppInfo entries. Taps go either to the app picker or to the slot's app, according to
 * pattern. getPosition picks one of two coordinate tables based on appsCount and scales the chosen
 * grid point by the screen width, so setAppsCount and the other setters must run before populate.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.AppsSelectActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.freestyle.util.ShapeView.Position;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter implements ShapeView.Adapter {

    private List<AppInfo> installedApps;
    public Context context;
    /**
     * Two tables of {column, row} grid points indexed by slot. Table 0 holds 14 points and is used
     * for 13 or more apps; table 1 holds 12 points and is used for fewer. Columns run 0 to 12 and
     * rows 0 to 10, and getPosition maps them onto a 14 by 12 division of the screen width.
     */
    private int slotPositions[][][] = new int[][][] {
            { {6, 2}, {8, 1}, {10, 0}, {12, 1}, {12, 4}, {10, 6}, {8, 8}, {6, 10}, {4, 8},
                    {2, 6}, {0, 4}, {0, 1}, {2, 0}, {4,1}},
            { {6, 3}, {8, 1}, {11, 2}, {12, 4}, {11, 6}, {9, 8}, {6, 10}, {3, 8}, {1, 6},
                    {0, 4}, {1, 2}, {4, 1}},
    };
    public int screenWidth;
    private boolean showTitle = false;
    private List<FreeStyleAppInfo> apps = new ArrayList<>();
    private int pattern = 0;

    /**
     * Sinks the icon on press and raises it on release or cancel, both with fillAfter so the icon
     * keeps its end offset. canAnimate suppresses another down animation until 100 ms after
     * release. The reset is posted on the Activity's decor-view handler, so context must be an
     * Activity with an attached window. Returning false lets the click listener still receive the
     * tap.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private boolean canAnimate = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View iconView = v.findViewById(R.id.icon);
            if(iconView != null) {
                if(event.getAction() == MotionEvent.ACTION_DOWN && canAnimate) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_icon_down);
                    animation.setFillAfter(true);
                    iconView.startAnimation(animation);
                    canAnimate = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_icon_up);
                    animation.setFillAfter(true);
                    Runnable resetAnimationVariable = new Runnable() {
                        @Override
                        public void run() {
                            canAnimate = true;
                        }
                    };
                    iconView.startAnimation(animation);
                    ((Activity) context).getWindow().getDecorView().getHandler().removeCallbacks(resetAnimationVariable);
                    ((Activity) context).getWindow().getDecorView().getHandler().postDelayed(resetAnimationVariable, 100);
                }
            }

            return false;
        }
    };

    /**
     * The slot index comes from the view id set in getItem. Pattern 0 always opens the picker.
     * Pattern 1 launches the tagged component in a new task and shows a toast if starting it
     * throws; an untagged, empty slot opens the picker with the widget-change action instead. apps
     * is cast to ArrayList, so setApps must pass one.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            int appIndex = view.getId();
            if(pattern == 0) {
                AppsSelectActivity.startAppsSelectActivityByFreeStyleWidget(context, layoutSize, appIndex, "com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE",
                        (ArrayList<FreeStyleAppInfo>) apps, appsCount);
            } else if(pattern == 1) {
                ComponentName componentName = (ComponentName) view.getTag();
                if (componentName != null) {
                    Intent i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction("android.intent.action.MAIN");
                    i.setComponent(componentName);
                    try {
                        context.startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(context, "App not found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AppsSelectActivity.startAppsSelectActivityByFreeStyleWidget(context, layoutSize, appIndex, "com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE",
                            (ArrayList<FreeStyleAppInfo>) apps, appsCount);
                }
            }

        }
    };

    /**
     * Public, and also read by getPosition to choose which coordinate table applies.
     */
    public int appsCount;
    private int layoutSize;

    /**
     * Copies the model's background app list. Only if that copy is empty does it fall back to
     * querying launcher activities, and in guest mode it skips any whose flattened component plus
     * ';' appears in the hidden-apps setting.
     */
    public GridAdapter(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LauncherModel model = LauncherAppState.getInstance().getModel();
        installedApps = (ArrayList<AppInfo>) model.mBgAllAppsList.data.clone();
        if(installedApps.size() == 0) {
            PackageManager packageManager = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = packageManager.queryIntentActivities(i, 0);
            if(apps != null && !apps.isEmpty()) {
                String blockedApps = Launcher.isGuestMode ? SettingData.getCommonSetHiddenAppsForGuestMode(context) : null;
                for (int j = 0; j < apps.size(); j++) {
                    ResolveInfo info = apps.get(j);
                    final ComponentName component = new ComponentName(
                            info.activityInfo.applicationInfo.packageName,
                            info.activityInfo.name);
                    if (blockedApps == null || !blockedApps.contains(component.flattenToString() + ";"))
                        installedApps.add(new AppInfo(info, model.mIconCache));
                }
            }
        }
    }

    @Override
    public View getItem(int position) {
        // Unknown pattern values leave the cell size at 0.
        int appMinimumSize = 0;
        switch (pattern) {
            case 0: appMinimumSize = context.getResources().getDimensionPixelSize(R.dimen.free_style_app_cell_size); break;
            case 1: appMinimumSize = context.getResources().getDimensionPixelSize(R.dimen.free_style_fixed_app_cell_size); break;
        }
        View convertView = null;
        ViewGroup.LayoutParams layoutParams = null;
        // Only the first selected entry for this slot counts. A slot with no selected entry falls
        // through to the empty placeholder after the loop.
        for (FreeStyleAppInfo appInfo : apps) {
            if(appInfo.position == position) {
                ComponentName componentName = appInfo.componentName;
                AppInfo appInfo1 = null;
                for (AppInfo info : installedApps) {
                    if(info.componentName.equals(componentName)) {
                        appInfo1 = info;
                        break;
                    }
                }
                if(appInfo1 != null) {
                    switch (pattern) {
                        case 0:
                            convertView = View.inflate(context, R.layout.widget_app_item_free_style, null);
                            break;
                        case 1:
                            convertView = View.inflate(context, R.layout.widget_app_item_fixed, null);
                            break;
                    }
                    ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
                    TextView textView = (TextView) convertView.findViewById(R.id.title);
                    iconView.setImageBitmap(appInfo1.iconBitmap);
                    convertView.setOnTouchListener(touchListener);
                    if(showTitle) {
                        textView.setText(appInfo1.title);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    // The click listener reads this tag to launch the app in pattern 1.
                    convertView.setTag(componentName);
                }
                // a selected app that is no longer installed gets no view
                if(convertView == null) {
                    return null;
                }
                layoutParams = new ViewGroup.LayoutParams(appMinimumSize, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            }
        }

        if(convertView == null) {
            convertView = View.inflate(context, R.layout.widget_app_item_free_style_empty, null);
            // Empty placeholders are square; filled slots share the width but wrap their height.
            layoutParams = new ViewGroup.LayoutParams(appMinimumSize, appMinimumSize);
        }

        convertView.setLayoutParams(layoutParams);
        convertView.setOnClickListener(clickListener);
        // The id doubles as the slot index for the click listener.
        convertView.setId(position);
        return convertView;
    }

    @Override
    public void setApps(List<FreeStyleAppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public int getSlotCount() {
        // Equals the number of points in the larger coordinate table.
        return 14;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public void setSwitchPattern(int pattern) {
        this.pattern = pattern;
    }

    @Override
    public void setAppsCount(int count) {
        this.appsCount = count;
    }

    @Override
    public int getLayoutId() {
        return 102;
    }

    @Override
    public int getAppsCount() {
        return appsCount;
    }

    @Override
    public Position getPosition(int position) {
        // Slots beyond the chosen table's length stay at (0, 0). Example: with screenWidth 1080
        // and appsCount 12, slot 0 uses table 1 point {6, 3}, so x = 7 * 1080 / 14 = 540 and y = 4
        // * 1080 / 12 = 360. Multiplying before the integer division keeps the rounding to a
        // single floor.
        int x = 0, y = 0;

        // Twelve or fewer apps use the 12-point table; 13 or more use the 14-point table.
        if(appsCount < 13) {
            if(position < 12) {
                x = (slotPositions[1][position][0] + 1) * screenWidth / 14;
                y = (slotPositions[1][position][1] + 1) * screenWidth / 12;
            }
        } else {
            if(position < 14) {
                x = (slotPositions[0][position][0] + 1) * screenWidth / 14;
                y = (slotPositions[0][position][1] + 1) * screenWidth / 12;
            }
        }

        return new Position(x, y);
    }

    @Override
    public int getMaxVisible() {
        // Matches the 12 points in the smaller table.
        return 12;
    }

    @Override
    public void setShowTitle(boolean b) {
        showTitle = b;
    }

    @Override
    public void setLayoutSize(int size) {
        layoutSize = size;
    }
}
