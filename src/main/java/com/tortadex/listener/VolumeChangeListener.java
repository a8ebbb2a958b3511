package com.tortadex.listener;

import android.app.Activity;

/**
 * Offers a rewarded ad before a locked item; the application implements it.
 */
public interface VolumeChangeListener {

    /** Shows the offer; false when there is no ad to show. */
    boolean showRewardDialog(Activity activity, Callback callback);

    /** Hears how the offer ended. */
    interface Callback {
        void onClosed();

        void onRewarded();
    }
}
