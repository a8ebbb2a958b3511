package com.welrovan.os14.widget;

import android.content.Context;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.util.BatteryObserved;
import com.welrovan.sidebar.view.BatteryManageView;

/**
 * The battery widget: the sidebar's battery card, which reads the system's battery broadcast, drawn
 * again on each battery change.
 */
public class BatteryWidgetView extends LauncherKKWidgetHostView implements BatteryObserved.BatteryObserver {
    private final BatteryManageView batteryView;

    public BatteryWidgetView(Context context) {
        super(context, null);
        batteryView = new BatteryManageView(context, null);
        addView(batteryView);
        batteryView.refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BatteryObserved.getBatteryObserved(getContext()).addListener(this);
        BatteryObserved.getBatteryObserved(getContext()).registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BatteryObserved.getBatteryObserved(getContext()).removeListener(this);
    }

    @Override
    public void onBatteryChange(int level, int status) {
        batteryView.refresh();
    }
}
