package com.welrovan.os14.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares one battery broadcast receiver among the views that show the battery level.
 */
public class BatteryObserved extends BroadcastReceiver {
    private static BatteryObserved sInstance;
    private final Context mContext;
    private final List<BatteryObserver> mListeners = new ArrayList<>();
    private boolean mRegistered;

    /** A view told of each battery change: level in percent and BatteryManager status. */
    public interface BatteryObserver {
        void onBatteryChange(int level, int status);
    }

    private BatteryObserved(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BatteryObserved getBatteryObserved(Context context) {
        if (sInstance == null) {
            sInstance = new BatteryObserved(context);
        }
        return sInstance;
    }

    public void addListener(BatteryObserver listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BatteryObserver listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    /** Registers once; the sticky battery broadcast reaches the listeners at once. */
    public void registerReceiver() {
        if (!mRegistered) {
            mRegistered = true;
            Intent sticky = mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                onReceive(mContext, sticky);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = scale > 0 ? level * 100 / scale : level;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        for (BatteryObserver listener : new ArrayList<>(mListeners)) {
            listener.onBatteryChange(percent, status);
        }
    }
}
