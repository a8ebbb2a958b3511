/*
 * Callback that BillingManager.processPurchases passes to acknowledgePurchase; its response method
 * has an empty body, so acknowledgement results lead to no further action.
 */
package com.welrovan.os14.ad.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    AcknowledgeListener(BillingManager billingManager) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
