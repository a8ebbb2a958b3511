/*
 * Handles the result of one BillingClient connection attempt for a BillingManager. On response
 * code 0 it sets the manager's connected flag and runs the queued work. Then, for a PurchaseFlow
 * it sends the purchase-fail broadcast; for other work it may show an error toast and clears
 * showErrors. Every result is stored in the manager's responseCode, and a disconnect clears
 * connected so the next runWhenConnected starts a new connection.
 */
package com.welrovan.os14.ad.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.util.ImagePathUtils;

class SetupListener implements BillingClientStateListener {

    final BillingManager manager;
    final Runnable callback;

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int resultCode = billingResult.getResponseCode();
        if (resultCode == 0) {
            this.manager.connected = true;
            // The queued work runs only on success; a failed setup drops it.
            if (this.callback != null) {
                // successful startConnection()
                this.callback.run();
            }
        }

        // A purchase attempt gets the activity-specific fail broadcast here, without the sku extra
        // that PurchaseFlow adds, and leaves showErrors unchanged.
        if (this.callback != null && this.callback instanceof BillingManager.PurchaseFlow) {
            if (manager.activity != null) {
                Intent intent = new Intent(((Activity)(manager.getContext())).getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
                manager.activity.sendBroadcast(intent);
            }
        } else {
            if (this.manager.showErrors && this.manager.activity != null) {
                String errName = "unknown error";
                // Maps Play Billing response codes to their constant names; codes without a case,
                // such as 6, keep "unknown error".
                switch (resultCode) {
                    case -2:
                        errName = "FEATURE_NOT_SUPPORTED";
                        break;
                    case 2:
                        errName = "SERVICE_UNAVAILABLE";
                        break;
                    case 3:
                        errName = "BILLING_UNAVAILABLE";
                        break;
                    case 4:
                        errName = "ITEM_UNAVAILABLE";
                        break;
                    case 5:
                        errName = "DEVELOPER_ERROR";
                        break;
                    case 7:
                        errName = "ITEM_ALREADY_OWNED";
                        break;
                    case 8:
                        errName = "ITEM_NOT_OWNED";
                        break;
                }

                Toast toast = android.widget.Toast.makeText(this.manager.activity,
                        manager.activity.getResources().getString(R.string.error_using_google_play, errName),
                        android.widget.Toast.LENGTH_LONG);
                int sdk_int = android.os.Build.VERSION.SDK_INT;
                if (sdk_int == android.os.Build.VERSION_CODES.N || sdk_int ==  android.os.Build.VERSION_CODES.N_MR1) {
                    // only applied on Android 7.0 and 7.1
                    ImagePathUtils.fixToast(toast);
                }
                toast.show();
            }

            // Clearing the flag stops later setup results from showing toasts until a caller sets
            // it again.
            this.manager.showErrors = false;
        }

        this.manager.responseCode = resultCode;
    }

    SetupListener(BillingManager manager, Runnable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Callback for when the service is disconnected.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // The next runWhenConnected sees false and starts a new connection with its work as the
        // callback.
        this.manager.connected = false;
    }
}
