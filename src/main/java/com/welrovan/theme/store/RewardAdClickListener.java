/*
 * Click handler that plays a rewarded ad through the application object. It records on the
 * download activity that the reward was earned, and closes the countdown dialog once the ad
 * appears.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.da.config.AdItem;
import com.da.config.AdRewardListener;

class RewardAdClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application application;
    final AdItem adItem;
    final CountdownDialog dialog;

    RewardAdClickListener(ThemeDownloadActivity activity, Application application, AdItem adItem, CountdownDialog dialog) {
        this.activity = activity;
        this.application = application;
        this.adItem = adItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The stored Application must be a PrimeRateApplication, otherwise this cast throws
        // ClassCastException on click.
        PrimeRateApplication g = ((PrimeRateApplication) application);
        g.showRewardAd(activity, adItem, new AdRewardListener() {
            @Override
            public void onAdReward(AdItem adItem) {
                activity.rewardShown = true;
            }

            @Override
            public void onAdShow(AdItem adItem) {
                // The guard keeps an already closed dialog from being dismissed again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
