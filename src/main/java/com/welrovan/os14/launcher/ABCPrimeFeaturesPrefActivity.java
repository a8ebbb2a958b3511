/*
 * Shows a preference list of premium launcher features, with a header holding a back button and a
 * footer holding a buy button. Each feature row opens its own settings screen. The buy button and
 * a broadcast receiver both use the BillingManager created in onCreate. That manager reports
 * results through onPurchasesUpdated, which records purchased and subscribed flags in
 * BillingHelper. onDestroy releases the receiver and billing connection set up in onCreate, and
 * the static startActivity picks between this screen and PrimeSubsectionActivity.
 */
package com.welrovan.os14.launcher;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.welrovan.os14.ad.billing.BillingHelper;
import com.welrovan.os14.ad.billing.BillingManager;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.umeng.analytics.MobclickAgent;

import common.stats.core.util.AnalyticsUtil;

import java.util.List;

public class ABCPrimeFeaturesPrefActivity extends PreferenceActivity implements BillingManager.BillingListener {

    View headView;
    View footView;
    /**
     * Holds whichever dialog showTipDialog or showGuideDialog built last; each call replaces it.
     */
    Dialog mDialog;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Opens PrimeSubsectionActivity when the condition holds, otherwise this activity; both
     * branches return true.
     */
    public static boolean startActivity(Context context) {
        if (Utilities.IS_OS14_LAUNCHER || TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.os.launcher") || Utilities.IS_S20_LAUNCHER) {
            PrimeSubsectionActivity.start(context);
            return true;
        } else {
            Intent intent = new Intent(context, ABCPrimeFeaturesPrefActivity.class);
            context.startActivity(intent);
            return true;
        }
    }


    private Button prime_features_button;

    // Shows a dialog with a preview image and a description text
    private void showTipDialog() {
        mDialog = new Dialog(this, 2131886662);
        mDialog.setContentView(2131493335);
        ImageView imageView = (ImageView) mDialog.findViewById(2131297695);
        ((TextView) mDialog.findViewById(2131297696)).setText(2131821794);
        imageView.setBackgroundResource(2131232327);
        mDialog.setCanceledOnTouchOutside(true);
        // Places the window with x 0 and y 40; onWindowAttributesChanged applies the changed
        // attributes before show.
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = 40;
        mDialog.onWindowAttributesChanged(attributes);
        mDialog.show();
    }

    // Shows a dialog with a preview image and a description text
    private void showGuideDialog() {
        mDialog = new Dialog(this, 2131886662);
        mDialog.setContentView(2131493335);
        ImageView imageView = (ImageView) mDialog.findViewById(2131297695);
        ((TextView) mDialog.findViewById(2131297696)).setText(2131821801);
        imageView.setBackgroundResource(2131232329);
        mDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = 40;
        mDialog.onWindowAttributesChanged(attributes);
        mDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launcherModle = SettingData.getLauncherModel(this);
        SettingData.getNightModeEnable(this);
        boolean iosModle = launcherModle.equals("launcher_model_ios");
        // Launcher model "launcher_model_ios" selects the iOS-styled preference XML; any other
        // value uses the default layout.
        addPreferencesFromResource(iosModle ? R.xml.pref_abc_prime_features_ios : R.xml.pref_abc_prime_features);

        ListView v1 = getListView();
        if (v1 != null) {
            v1.setFooterDividersEnabled(false);
            // Clearing horizontal padding here and on the parent lets the header and footer views
            // span the full width.
            v1.setPadding(0, v1.getPaddingTop(), 0, v1.getPaddingBottom());
            footView = View.inflate(this, R.layout.prime_features_foot, null);
            headView = View.inflate(this, R.layout.prime_features_head, null);
            // The buy button lives in the footer view, so it is found here before the footer is
            // attached to the list.
            prime_features_button = footView.findViewById(R.id.prime_features_button);

            v1.addFooterView(footView);
            v1.addHeaderView(headView);
            headView.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            View rootView = (View) v1.getParent();
            if (rootView != null) {
                rootView.setPadding(0, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
            }
            v1.setDivider(null);
        }

        // Without a dynamic grid the screen finishes before any listener, receiver or billing
        // manager is set up, which is why onDestroy null-checks both.
        if (LauncherAppState.getInstance().getDynamicGrid() == null) {
            finish();
            return;
        }

        Preference desktopLayout = findPreference("pref_prime_features_desktop");
        if (desktopLayout != null)
            desktopLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    MainPrefActivity.startActivity(ABCPrimeFeaturesPrefActivity.this);
                    // Returning false leaves the click unconsumed, so the framework's default
                    // preference handling can still run after the target screen is started.
                    return false;
                }
            });

        Preference lockLayout = findPreference("pref_prime_features_lock");
        if (lockLayout != null)
            lockLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LockPrefActivity.startActivity(ABCPrimeFeaturesPrefActivity.this);
                    return false;
                }
            });

        Preference drawerLayout = findPreference("pref_prime_features_drawer");
        if (drawerLayout != null)
            drawerLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DrawerPrefActivity.startActivity(ABCPrimeFeaturesPrefActivity.this);
                    return false;
                }
            });

        Preference themeLayout = findPreference("pref_prime_features_theme");
        if (themeLayout != null)
            themeLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ThemesActivity.start(ABCPrimeFeaturesPrefActivity.this, true);
                    return false;
                }
            });

        Preference gestureLayout = findPreference("pref_prime_features_gesture");
        if (gestureLayout != null)
            gestureLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturesActivity.startActivity(ABCPrimeFeaturesPrefActivity.this);
                    return false;
                }
            });

        Preference dockLayout = findPreference("pref_prime_features_dock");
        if (dockLayout != null)
            dockLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DockPrefActivity.startActivity(ABCPrimeFeaturesPrefActivity.this);
                    return false;
                }
            });

        Preference folderLayout = findPreference("pref_prime_features_folder");
        if (folderLayout != null)
            folderLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FolderPrefActivity.startActivity(ABCPrimeFeaturesPrefActivity.this);
                    return false;
                }
            });
        // Registered before mBillingManager is assigned, so onReceive checks it for null; a null
        // intent is ignored.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (mBillingManager != null) {
                    BillingHelper.showUpgradeDialog(ABCPrimeFeaturesPrefActivity.this, mBillingManager);
                }
            }
        };
        // The action is this class's full name followed by the purchase-fail constant, so only a
        // sender building that exact string reaches this receiver.
        registerReceiver(mBroadcastReceiver, new IntentFilter(getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT"));
        prime_features_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "prime_feature_click_buy");

                if (mBillingManager != null) {
                    // An existing prime user gets a toast instead of a second purchase of the same
                    // product.
                    if (AppUtil.isPrimeUser(ABCPrimeFeaturesPrefActivity.this)) {
                        Toast.makeText(ABCPrimeFeaturesPrefActivity.this, R.string.vip_verifying_,Toast.LENGTH_SHORT).show();
                    } else {
                        AnalyticsUtil.logEvent(ABCPrimeFeaturesPrefActivity.this, "new_prime_proversion_icon_click_p", "upgrate");
                        // Starts the one-time "inapp" purchase flow for the product
                        // "os14_prime_all"; the result arrives in onPurchasesUpdated.
                        mBillingManager.purchaseProduct("os14_prime_all", "inapp");
                    }
                }
            }
        });
        // Created after the click and receive handlers; until this line runs, both handlers skip
        // billing work.
        mBillingManager = new BillingManager(this, this);

        MobclickAgent.onEvent(getApplicationContext(), "prime_feature_show");

        try {
            View decorView = getWindow().getDecorView();
            // Adds the stable, hide-navigation, layout-fullscreen and fullscreen flags to the
            // current visibility; if they were already all set, a fixed flag value is applied
            // instead.
            int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if(getWindow().getDecorView().getSystemUiVisibility() == option)
                decorView.setSystemUiVisibility(5892);
            else
                decorView.setSystemUiVisibility(option);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android P and later, content extends into the display cut-out, and the header
                // is padded by the status bar height so its views sit below it.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                if(headView!=null) {
                    headView.setPadding(0,Utilities.getStatusBarHezight(this),0,0);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    /**
     * Scans every purchase: "os14_prime_all" sets the purchased flag, and "os_launcher_pro_year"
     * marks a subscription. The subscribed flag is written after the loop, so a null or empty list
     * clears it. For example, a single "os14_prime_all" purchase gives setPurchased(true) and then
     * setSubscribed(false). Nothing here ever clears the purchased flag.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {

        boolean recognizedSubs = false;
        if (purchases != null) {

            for (int i = 0; i < purchases.size(); i++) {
                Purchase sub = purchases.get(i);
                if (sub.getSkus().contains("os14_prime_all")) {
                    BillingHelper.setPurchased(getApplicationContext(), true);
                } else if (sub.getSkus().contains("os_launcher_pro_year")) {
                    recognizedSubs = true;
                }
            }

        }

        BillingHelper.setSubscribed(this, recognizedSubs);

    }

    /**
     * Shared by the buy button, the broadcast receiver and onDestroy; it stays null if onCreate
     * finishes early.
     */
    public BillingManager mBillingManager;

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean returnVal = super.onCreateOptionsMenu(menu);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The action bar and, below, the status bar get the same colour.
            actionBar.setBackgroundDrawable(new ColorDrawable(0xFF42A5F5));
        }

        // When API >= 21, set the background color of the status bar
        if (Utilities.ATLEAST_LOLLIPOP) {
            int actionBarHeight = 0;
            if (actionBar != null) {
                // The height stays 0 when there is no action bar.
                actionBarHeight = actionBar.getHeight();
            }
            BackupUtil.setWindowStatusBarColor(getWindow(), 0xFF42A5F5, actionBarHeight);
        }

        return returnVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver and the billing connection are released only if onCreate got far enough to
        // create them.
        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);

        if (mBillingManager != null)
            mBillingManager.endConnection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
