/*
 * Stand-in for the ad-config SDK's AdManager (com.da.config), which no registry serves. An ad
 * service is not rebuilt: this one has no ads, so getAd answers null and showRewardAd shows
 * nothing and rewards nothing.
 */
package com.da.config;

import android.app.Activity;
import android.content.Context;

/** Hands out the configured ads; this stand-in has none. */
public class AdManager {
    private static AdManager sInstance;

    private AdManager() {
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /** The ad for the slot, or null when none is loaded: always null here. */
    public AdItem getAd(Context context, String slot, boolean reward) {
        return null;
    }

    /** Shows the reward ad; with no ad there is nothing to show, and the listener is not called. */
    public AdItem showRewardAd(AdItem item, Activity activity, AdRewardListener listener) {
        return null;
    }
}
