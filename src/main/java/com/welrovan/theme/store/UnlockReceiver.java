package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The theme detail's listener for the prime unlock (sent once prime is bought): the user is marked
 * prime, so the prime theme can be downloaded.
 */
class UnlockReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    UnlockReceiver(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KKStoreTabHostActivity.markPrimeUser(activity);
    }
}
