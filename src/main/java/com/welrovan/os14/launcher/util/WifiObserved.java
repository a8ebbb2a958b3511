package com.welrovan.os14.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares one Wi-Fi state receiver among the widgets that show or toggle Wi-Fi.
 */
public class WifiObserved extends BroadcastReceiver {
    private static WifiObserved sInstance;
    private final Context mContext;
    private final WifiManager mWifiManager;
    private final List<WifiObserver> mListeners = new ArrayList<>();
    private boolean mRegistered;

    /** A view told of each Wi-Fi state change (WifiManager.WIFI_STATE_*). */
    public interface WifiObserver {
        void onWifiChange(int state);
    }

    private WifiObserved(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiObserved getWifiObserved(Context context) {
        if (sInstance == null) {
            sInstance = new WifiObserved(context);
        }
        return sInstance;
    }

    public void addListener(WifiObserver listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (!mRegistered) {
            mRegistered = true;
            mContext.registerReceiver(this, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        }
    }

    public void removeListener(WifiObserver listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    public int getWifiStatus() {
        return mWifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : mWifiManager.getWifiState();
    }

    /** Switches Wi-Fi to the other state. */
    public void tap() {
        if (mWifiManager != null) {
            try {
                mWifiManager.setWifiEnabled(getWifiStatus() != WifiManager.WIFI_STATE_ENABLED);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, getWifiStatus());
        for (WifiObserver listener : new ArrayList<>(mListeners)) {
            listener.onWifiChange(state);
        }
    }
}
