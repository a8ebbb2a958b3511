package com.welrovan.os14.widget.freestyle;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;

import com.welrovan.os14.launcher.AppsSelectActivity;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.widget.freestyle.util.FreeStyleAppInfo;
import com.welrovan.os14.widget.freestyle.util.FreeStyleSettings;
import com.welrovan.os14.widget.freestyle.util.ShapeView;

import java.util.ArrayList;

/**
 * The free-style widget (8091): the apps chosen for its widget id on a circle or a grid; an app
 * picked for a slot is stored and shown.
 */
public class FreeStyleWidgetView extends LauncherKKWidgetHostView {
    /** The free-style widget touched last: the app picker's answer is for its slot. */
    private static int sTouchedWidgetId = -1;

    private final int widgetId;
    private final ShapeView shapeView;
    private final BroadcastReceiver pickReceiver = new PickReceiver();

    public FreeStyleWidgetView(Context context, int widgetId) {
        super(context, null);
        this.widgetId = widgetId;
        shapeView = new ShapeView(context, null);
        shapeView.setScale(1f);
        addView(shapeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadApps();
    }

    /** Lays out the stored apps the way chosen for this widget. */
    void loadApps() {
        Context context = getContext();
        int layoutSize = FreeStyleSettings.getLayoutSize(context, widgetId);
        ShapeView.Adapter adapter = Utils.PrefsUtils.createShapeView(context,
                layoutSize == FreeStyleSelectStyleActivity.LAYOUT_GRID ? 1 : 0);
        adapter.setLayoutSize(layoutSize);
        adapter.setSwitchPattern(FreeStyleSettings.getSwitchPattern(context, widgetId));
        adapter.setAppsCount(FreeStyleSettings.getAppsCount(context, widgetId));
        adapter.setShowTitle(FreeStyleSettings.getShowTitle(context, widgetId));
        adapter.setApps(FreeStyleSettings.loadApps(context, widgetId, false));
        shapeView.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            sTouchedWidgetId = widgetId;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE");
        filter.addAction("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE");
        getContext().registerReceiver(pickReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(pickReceiver);
    }

    /** Puts the app picked for a slot of the widget touched last into that slot. */
    private class PickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName component = ComponentName.unflattenFromString(
                    String.valueOf(intent.getStringExtra(AppsSelectActivity.EXTRA_COMPONENT)));
            if (sTouchedWidgetId != widgetId || component == null) {
                return;
            }
            int position = intent.getIntExtra(AppsSelectActivity.EXTRA_POSITION, 0);
            ArrayList<FreeStyleAppInfo> apps = FreeStyleSettings.loadApps(context, widgetId, false);
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (apps.get(i).position == position) {
                    apps.remove(i);
                }
            }
            apps.add(new FreeStyleAppInfo(position, component));
            FreeStyleSettings.saveApps(context, widgetId, apps, false);
            loadApps();
        }
    }
}
