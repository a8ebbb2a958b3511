/*
 * Activity that shows the prime upgrade prompt and its billing results. onCreate builds a
 * BillingManager with itself as listener, which connects and then reports owned purchases to
 * onPurchasesUpdated. The upgrade button asks the manager to buy the prime product, and the later
 * button closes the activity; both save the no-show choice when the box is ticked.
 * onPurchasesUpdated turns purchased skus into the stored purchased and subscribed flags, and
 * onDestroy ends the billing connection.
 */
package com.welrovan.os14.ad.billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;

import com.welrovan.os14.ad.billing.BillingManager.BillingListener;
import com.welrovan.os14.launcher.R;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

import java.util.List;

public class UpgradePrimeDialogActivity extends AppCompatActivity implements BillingListener {

    private TextView upgradeView;
    private CheckBox noShowCheckBox;
    private TextView laterView;

    /**
     * Only read to choose the analytics value, which is the same in both cases.
     */
    public static boolean primeShown;

    public BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prime_upgrade);

        noShowCheckBox = (CheckBox) findViewById(R.id.no_show);
        upgradeView = (TextView) findViewById(R.id.upgrade);

        laterView = (TextView) findViewById(R.id.later);
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noShowCheckBox.isChecked()) {
                    // The no-show choice is only ever saved as true; leaving the box unticked does
                    // not clear an earlier choice.
                    PrefsStore.getInstance(UpgradePrimeDialogActivity.this).putBoolean("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
                // upgrade
                billingManager.purchaseProduct("os14_prime_all", "inapp");

                AnalyticsUtil.logEvent(getApplicationContext(), "new_prime_after_ad_other_time_pop_click_p ", primeShown ? "upgrate" : "upgrate");
            }
        });
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noShowCheckBox.isChecked()) {
                    PrefsStore.getInstance(UpgradePrimeDialogActivity.this).putBoolean("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
                AnalyticsUtil.logEvent(getApplicationContext(), "new_prime_after_ad_other_time_pop_click_p ", primeShown ? "later" : "later");
                finish();
            }
        });

        // A new instance always has no manager, so this creates one, which starts connecting and
        // querying purchases at once.
        if (null == billingManager) {
            billingManager = new BillingManager(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != billingManager) {
            // endConnection does nothing while the client is not ready.
            billingManager.endConnection();
        }
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            boolean yearly = false;
            for (int i = 0; i < purchaseList.size(); ++i) {
                Purchase purchase = purchaseList.get(i);
                // Only state 1, PURCHASED in Play Billing, counts; pending purchases are skipped.
                if (purchase.getPurchaseState() != 1) {
                    continue;
                }
                // prime or prime  with sub
                if (purchase.getSkus().contains("os14_prime_all")) {
                    // The purchased flag is only ever set to true here, never cleared.
                    BillingHelper.setPurchased(getApplicationContext(), true);
                } else if (purchase.getSkus().contains("os_launcher_pro_year")) {
                    yearly = true;
                }
            }
            // Runs on every non-null list, so an update without a purchased yearly sku writes
            // false.
            BillingHelper.setSubscribed(this, yearly);
        }
    }
}
