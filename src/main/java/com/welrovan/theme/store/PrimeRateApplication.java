package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;

import com.da.config.AdItem;
import com.da.config.AdRewardListener;

/**
 * What the store asks of the application for prime content: the rate check, the prime/rate
 * dialog and the reward ad.
 */
public interface PrimeRateApplication {
    void checkHasRate(Context context);

    /** True when a dialog was shown instead of opening the item. */
    boolean showPrimeRateDialog(Activity activity);

    AdItem showRewardAd(Activity activity, AdItem adItem, AdRewardListener listener);
}
