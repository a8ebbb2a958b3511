/*
 * Static helpers for prime and rating state, kept in default SharedPreferences and PrefsStore. The
 * purchase and subscription setters write their flags and broadcast an unlock when a purchase is
 * granted. showRatePromptIfNeeded shows a rating dialog on every fifth call with at least five
 * minutes between dialogs; when the user goes to Google Play, the click time is kept in
 * lastRateClickTime. recordRatingResult later turns that time into a stored rated state, a cleared
 * flag plus a marker path, which stops further prompts. The dialog helpers pass the user's choice
 * to BillingManager.purchaseProduct, and isAdIntervalElapsed limits each named ad to once per
 * twelve hours.
 */
package com.welrovan.os14.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.os14.launcher.ABCPrimeFeaturesPrefActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import d.g.a.a.PromptDialog;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

import java.io.File;
import java.io.IOException;

public class BillingHelper {

    /**
     * Time of the last go-to-Google-Play click from the rating dialog, or -1 when none is waiting
     * to be checked by recordRatingResult.
     */
    public static long lastRateClickTime = -1;
    public static long lastNoAdRateClickTime = -1;
    /**
     * In-memory copy of the persisted prompt counter, loaded from PrefsStore while it is still 0.
     */
    private static int rateClickCount;

    public static void setSubscribed(Context context, boolean value) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The unlock broadcast goes out only on a change from not subscribed to subscribed, not on
        // repeated true writes.
        if (value && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_subscribed", false)) {
            Intent unlock = new Intent("com.welrovan.os14.launcher.user_got_prime_ACTION");
            unlock.setPackage("com.welrovan.os14.launcher");
            context.sendBroadcast(unlock);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_subscribed", value);
        // commit writes synchronously, so the flag can be read straight after this returns.
        editor.commit();
    }

    /**
     * Returns true only when it opened ABCPrimeFeaturesPrefActivity; unlocked users, a null
     * activity and the prime_random_free flag all give false.
     */
    public static boolean showPrimeFeaturesIfNeeded(Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        } else {
            if (null == activity) {
                return false;
            }
            boolean primeFree = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prime_random_free", false);
            if (primeFree) {
                return false;
            }
            ABCPrimeFeaturesPrefActivity.startActivity(activity);
            return true;
        }
    }

    public static boolean showRatePromptIfNeeded(final Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        } else {
            if (null == activity) {
                return false;
            }
            if (!PrefsStore.getInstance(activity).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
                return false;
            }
            boolean hasNew = false;
            try {
                final String mGoogleAnalyticsFilePath = FileUtil.getBasePath() + "/.rate_prime/";
                File file = new File(mGoogleAnalyticsFilePath);
                // Once the marker path written by recordRatingResult exists, the flag is cleared,
                // so later calls stop at the flag check above.
                if (file.exists()) {
                    PrefsStore.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                    hasNew = true;
                }
            } catch (Exception e) {
                // treated as not rated yet
            }
            if (hasNew) {
                return false;
            }
            long lastClickTime = -1;
            if (rateClickCount == 0) {
                rateClickCount = PrefsStore.getInstance(activity).getInt("launcher_extra_pre_name", "show_prime_rate_click", 0);
            }
            lastClickTime = PrefsStore.getInstance(activity).getLong("launcher_extra_pre_name", "show_prime_rate_last", -1);

            long now = System.currentTimeMillis();
            // Example: the counter starts at 0 and last time is -1, so a dialog is shown and the
            // counter becomes 1; counts 1 to 4 only increase it, and at 5 the dialog shows again
            // if more than 300000 ms have passed, otherwise the count goes to 6 and the next
            // chance is at 10.
            if (rateClickCount % 5 == 0 && now - lastClickTime > 300000) {
                // Read before the increment, so the analytics event names tell the first dialog
                // apart from later ones.
                final boolean first = rateClickCount == 0;
                rateClickCount++;
                PrefsStore.getInstance(activity).putLong("launcher_extra_pre_name", "show_prime_rate_last", now);
                PromptDialog dialog = new PromptDialog(activity, 2131493340);
                dialog.setTitleText(activity.getResources().getString(R.string.please_rating));
                dialog.setMessageText(activity.getResources().getString(R.string.please_rating_desc));
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.gotoGooglePlay(activity, activity.getPackageName());
                        lastRateClickTime = System.currentTimeMillis();
                        AnalyticsUtil.logEvent(first ? activity : activity, first ? "new_rating_free_prime_first_time_p" : "new_rating_free_prime_other_time_p", "go_rating");
                    }
                });
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.logEvent(first ? activity : activity, first ? "new_rating_free_prime_first_time_p" : "new_rating_free_prime_other_time_p", "later");
                    }
                });
                PrefsStore.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
                return true;
            }
            // Calls that show no dialog still advance the persisted counter toward the next
            // multiple of five.
            rateClickCount++;
            PrefsStore.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
            return false;
        }
    }

    /**
     * Counts a rating only when more than 10000 ms passed between the click and this call; for
     * example 25000 ms logs "25" as the seconds value. A waiting rating-dialog click is checked
     * before the no-ad one.
     */
    public static void recordRatingResult(Context activity) {
        boolean hasRate = false;
        if (lastRateClickTime != -1 && System.currentTimeMillis() - lastRateClickTime > 10000) {
            AnalyticsUtil.logEvent(activity, "new_rating_free_prime_click_rate_sec_p", new StringBuilder("").append((System.currentTimeMillis() - lastRateClickTime) / 1000).toString());
            hasRate = true;
        } else if (lastNoAdRateClickTime != -1 && System.currentTimeMillis() - lastNoAdRateClickTime > 10000) {
            AnalyticsUtil.logEvent(activity, "new_rating_noad_user_click_rate_sec_p", new StringBuilder("").append((System.currentTimeMillis() - lastNoAdRateClickTime) / 1000).toString());
            hasRate = true;
        }
        if (hasRate) {
            // Stores the rated state both as the cleared flag and as the marker path that
            // showRatePromptIfNeeded looks for.
            PrefsStore.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
            String mGoogleAnalyticsFilePath = FileUtil.getBasePath() + "/.rate_prime/";
            File file = new File(mGoogleAnalyticsFilePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) { e.printStackTrace(); }
            }
        }
        // Both times are reset whether or not a rating was counted, so each click is judged once.
        lastRateClickTime = -1;
        lastNoAdRateClickTime = -1;
    }

    public static String getPrice(Context context, String sku) {
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Prices are stored under the sku followed by "_price"; an sku with no stored price gives
        // "".
        return settings.getString(sku + "_price", "");
    }

    public static void setPurchased(Context context, boolean value) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Granting marks the prime user and broadcasts the unlock before the flag is written;
        // false only writes the flag.
        if (value) {
            KKStoreTabHostActivity.markPrimeUser(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_purchased", value);
        editor.commit();
    }
    public static void setUnlockTheme(Context context, boolean value) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (value) {
            KKStoreTabHostActivity.markPrimeUser(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_unlock_theme", value);
        editor.commit();
    }

    public static void showUpgradeDialog(Activity activity, final BillingManager manager) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(
                activity);
        builder.title(R.string.upgrade_prime_title);
        builder.content(R.string.upgrade_prime_content);
        builder.negativeText(R.string.no);
        builder.positiveText(R.string.yes);
        builder.positiveColorRes(R.color.material_pink500);
        builder.negativeColorRes(R.color.material_pink500);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog md) {
                if (manager != null) {
                    // Always asks for the "os14_prime_all" product as an in-app purchase; the
                    // dialog is dismissed here only when a manager was given.
                    manager.purchaseProduct("os14_prime_all", "inapp");
                    md.dismiss();
                }
            }
        });
        builder.show();
    }

    public static void showPurchaseDialog(Activity activity, final BillingManager manager, final String sku) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(
                activity);
        builder.title(R.string.upgrade_prime_title);
        builder.content(R.string.upgrade_prime_content);
        builder.negativeText(R.string.no);
        builder.positiveText(R.string.yes);
        builder.positiveColorRes(R.color.material_pink500);
        builder.negativeColorRes(R.color.material_pink500);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog md) {
                if (manager != null) {
                    // Same dialog as showUpgradeDialog, but buys the sku passed in.
                    manager.purchaseProduct(sku, "inapp");
                    md.dismiss();
                }
            }
        });

        builder.show();
    }

    public static boolean isAdIntervalElapsed(Context context, String adName) {
        // Users with ads removed never get true, and their stored time is not touched.
        if (AppUtil.isPrimeAdRemove(context)) {
            return false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long last = prefs.getLong(adName, -1);
        long now = System.currentTimeMillis();
        // twelve hours
        if (now - last > 43200000L) {
            // Stores the time as a side effect, so each name returns true at most once per twelve
            // hours.
            prefs.edit().putLong(adName, now).commit();
            return true;
        }

        return false;
    }
}
