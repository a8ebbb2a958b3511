/*
 * Wraps the Play BillingClient for one activity and reports verified purchases to a
 * BillingListener. The constructor connects with a SetupListener whose callback tells the listener
 * that setup finished and then queries owned purchases. runWhenConnected runs work at once when
 * SetupListener has set connected, and otherwise starts a new connection with the work as its
 * callback. Owned purchases go from queryPurchases through handlePurchaseResult into
 * processPurchases, which checks signatures, acknowledges and collects them. purchaseProduct runs
 * a PurchaseFlow that looks up the sku and launches the billing screen; its results come back
 * through onPurchasesUpdated into the same processPurchases.
 */
package com.welrovan.os14.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.welrovan.os14.launcher.R;
import com.lanbetec.imageselector.toast.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private final BillingListener listener;
    /**
     * Verified purchases given to the listener; processPurchases only appends, and only
     * handlePurchaseResult clears the list first.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Set and cleared by SetupListener; runWhenConnected reads it to choose between running now
     * and reconnecting.
     */
    boolean connected;
    /**
     * Result code of the latest setup attempt, written by SetupListener.
     */
    int responseCode;
    private BillingClient billingClient;
    Activity activity;
    /**
     * When true, setup errors and the outcome of the owned-purchase query are shown as toasts;
     * SetupListener sets it back to false after a non-purchase setup result.
     */
    boolean showErrors;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        // Runs only if the first setup succeeds, since SetupListener calls back only on response
        // code 0.
        Runnable startConnectionFinished = new Runnable() {
            @Override
            public void run() {
                BillingManager.this.listener
                        .onBillingClientSetupFinished();
                BillingManager.this.queryPurchases();
            }
        };
        billingClient.startConnection(new SetupListener(this, startConnectionFinished));
    }

    static void handlePurchaseResult(
            BillingManager manager,
            Purchase.PurchasesResult result
    ) {
        // Works only while the client has not been ended and the query returned 0, which is OK in
        // Play Billing.
        if (manager.billingClient != null && result.getResponseCode() == 0) {
            manager.purchases.clear();
            manager.processPurchases(result.getBillingResult(), result.getPurchasesList());

            if (manager.showErrors && manager.activity != null) {
                int toastMessage = R.string.this_device_not_support_any_googleplay;
                List<Purchase> purchaseList = manager.purchases;
                boolean priced = false;
                if (purchaseList != null) {
                    for (int i = 0; i < purchaseList.size(); ++i) {
                        Purchase purchase = purchaseList.get(i);
                        // prime or prime  with sub
                        if (purchase.getPurchaseState() == 1
                                && purchase.getSkus().contains("os14_prime_all")) {
                            priced = true;
                            BillingHelper.setPurchased(manager.activity, true);
                            break;
                        }
                    }
                }

                if (priced) {
                    toastMessage = R.string.you_have_upgraded_to_prime_version_unlock_prime_features;

                }
                // With no matching purchase the toast keeps the not-supported message set above.
                ToastUtils.makeToast(manager.activity, manager.activity.getString(toastMessage), Toast.LENGTH_LONG).show();
            }
        } else {
            result.getResponseCode();
        }
    }

    /**
     * Queued work that buys one sku once the client is connected; SetupListener checks for this
     * type to send a purchase-fail broadcast.
     */
    class PurchaseFlow implements Runnable {

        String sku;
        ArrayList<String> skus;
        String purchaseType;

        PurchaseFlow(String sku, ArrayList<String> skus, String purchaseType) {
            this.sku = sku;
            this.skus = skus;
            this.purchaseType = purchaseType;
        }

        public void run() {
            ArrayList<String> skus = this.skus;

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            ArrayList<String> tempSkus = new ArrayList<>();
            tempSkus.add(sku);
            params.setSkusList(tempSkus);
            params.setType(purchaseType);

            billingClient.querySkuDetailsAsync(
                    params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(
                                BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                            boolean launched = false;
                            if (responseCode.getResponseCode() == 0) {
                                if (null != skuDetailsList && skuDetailsList.size() > 0) {
                                    SkuDetails skuDetails = skuDetailsList.get(0);
                                    // The billing screen is launched only when the first result
                                    // matches the requested sku and launchBillingFlow returns 0.
                                    if (TextUtils.equals(sku, skuDetails.getSku())) {

                                        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                                        flowBuilder.setSkuDetails(skuDetails);
                                        BillingFlowParams flowParams = flowBuilder.build();

                                        int code =
                                                billingClient
                                                        .launchBillingFlow(
                                                                activity,
                                                                flowParams
                                                        )
                                                        .getResponseCode();

                                        if (code == 0) {
                                            launched = true;
                                        }
                                    }
                                }
                            }
                            if (!launched) {
                                // The action starts with the owning activity's class name, so the
                                // failure goes to receivers registered for that activity's action;
                                // the sku is in the "key" extra.
                                Intent intent = new Intent(((Activity) (getContext())).getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
                                intent.putExtra("key", sku);
                                activity.sendBroadcast(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Each call while not connected starts its own connection attempt with its own SetupListener.
     */
    private void runWhenConnected(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            this.billingClient.startConnection(new SetupListener(this, runnable));
        }
    }

    public void purchaseProduct(String sku, String purchaseType) {
        this.runWhenConnected(new PurchaseFlow(sku, null, purchaseType));
    }

    /**
     * Verifies the signature of each purchase, acknowledges verified purchases that are not
     * acknowledged yet and reports the verified purchases to the listener.
     *
     * @param queryResult
     *            Query response containing purchased items.
     */
    public void processPurchases(BillingResult resultCode, List<Purchase> queryResult) {
        if (resultCode.getResponseCode() == 0) {
            if (queryResult != null) {
                for (Purchase purchase : queryResult) {
                    String signedData = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    boolean valid = false;
                    // Checks the signature of the purchase's original JSON; failing purchases and
                    // those that throw IOException are skipped, so they are neither acknowledged
                    // nor reported.
                    try {
                        valid =
                                Utils.PrefsUtils.verifySignature(
                                        "YOUR_BASE64_PUBLIC_KEY",
                                        signedData,
                                        signature
                                );
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                        valid = false;
                    }

                    if (!valid) {
                        continue;
                    }

                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder ack =
                                AcknowledgePurchaseParams
                                        .newBuilder();

                        ack.setPurchaseToken(purchase.getPurchaseToken());
                        BillingClient client = billingClient;
                        if (client != null) {
                            client.acknowledgePurchase(
                                    ack.build(),
                                    new AcknowledgeListener(this)
                            );
                        }
                    }

                    purchases.add(purchase);
                }
            }
            // The listener is told only for response code 0; a null list still reports whatever
            // the list already holds.
            this.listener.onPurchasesUpdated(purchases);
        }
    }

    /**
     * Purchases made through purchaseProduct arrive here and go through the same verification and
     * acknowledgement as the owned ones.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        processPurchases(billingResult, list);
    }

    public boolean hasSubscription() {
        BillingResult subResult =
                billingClient.isFeatureSupported("subscriptions");
        return subResult.getResponseCode() == 0;
    }

    public void endConnection() {
        // The client is ended and dropped only while ready; queryPurchases returns early once it
        // is null.
        if (null != billingClient && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public Context getContext() {
        return activity;
    }
    public void queryPurchases() {
        Runnable queryToExecute =
                new Runnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis();

                        if (billingClient == null) {
                            return;
                        }

                        // queryPurchases answers at once from the client's cache, so this runnable
                        // handles both lists before returning.
                        Purchase.PurchasesResult purchasesResult =
                                billingClient.queryPurchases("inapp");

                        time = System.currentTimeMillis();

                        if (!hasSubscription()) {
                            // assume there is no subscription
                            if (purchasesResult.getResponseCode() != 0) {
                            }
                        } else {
                            List<Purchase> purchasesList = null;
                            Purchase.PurchasesResult subscriptionResult =
                                    billingClient.queryPurchases("subs");
                            time = System.currentTimeMillis();
                            purchasesList = subscriptionResult.getPurchasesList();
                            if (purchasesList != null) {
                            }

                            if (subscriptionResult.getResponseCode() != 0 || purchasesList == null) {
                                Log.e("BillingManager",
                                        "Got an error response trying to query subscription purchases");
                            } else {
                                // Subscriptions are added into the in-app result's list, so
                                // handlePurchaseResult processes both kinds together; if that list
                                // is null they are dropped.
                                List<Purchase> allPurchases = purchasesResult.getPurchasesList();

                                if (allPurchases != null) {
                                    allPurchases.addAll(purchasesList);
                                }
                            }
                        }
                        handlePurchaseResult(
                                BillingManager.this,
                                purchasesResult
                        );
                    }
                };
        runWhenConnected(queryToExecute);
    }

    public void querySkuDetails(final String type,
                                final List<String> skuList, final SkuDetailsResponseListener responseListener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params =
                        SkuDetailsParams.newBuilder();
                params.setSkusList(skuList);
                params.setType(type);

                billingClient.querySkuDetailsAsync(
                        params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(
                                    BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // The caller's listener gets the client's result and list
                                // unchanged.
                                responseListener.onSkuDetailsResponse(
                                        billingResult, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * Listener to provide state changes of purchases and connection with Billing service
     */
    public interface BillingListener {
        /**
         * Notification about state of connection with Billing service
         */
        void onBillingClientSetupFinished();

        /**
         * Listener callback on purchases changed
         *
         * @param inAppOnlyPurchases
         *            - verified purchases
         */
        void onPurchasesUpdated(List<Purchase> inAppOnlyPurchases);
    }

}
