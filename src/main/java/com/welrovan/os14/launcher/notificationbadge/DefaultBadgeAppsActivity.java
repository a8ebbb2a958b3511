/*
 * Builds the list of apps shown by default on the notification badge settings screen. onCreate
 * matches each launcher app's "package;class;" key against the stored default phone, message and
 * email entries, then appends up to three apps from a fixed list of package names, all into
 * mDefaultApps, which the adapter displays. mDefaultPkgs records packages already added so the
 * popular pass never adds one twice. onResume and onActivityResult re-check notification listener
 * access and refresh the rows, and a device check decides whether the adapter gets a CustomToast
 * or the guide animation flag.
 */
package com.welrovan.os14.launcher.notificationbadge;

import Utils.PrefsUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.BaseAppCompatActivity;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.BackupUtil;
import Utils.SystemHelper;

import java.util.ArrayList;

import common.prefs.store.PrefsStore;

public class DefaultBadgeAppsActivity extends BaseAppCompatActivity {
    private Context mContext;
    private RecyclerView mDefaultBadgeList;
    private BadgeAppListAdapter mBadgeAppListAdapter;
    private ArrayList<AppInfo> mApps;
    /**
     * Rows handed to the adapter, filled in onCreate and possibly extended in onResume by
     * addPopularAppsIfExist.
     */
    private ArrayList<AppInfo> mDefaultApps = new ArrayList<AppInfo>();
    /**
     * Package names already placed in mDefaultApps, checked by addPopularAppsIfExist to skip
     * duplicates.
     */
    private ArrayList<String> mDefaultPkgs = new ArrayList<String>();
    private boolean isServiceEnabled;
    LauncherModel mModel;

    private CustomToast mCustomToast;
    private boolean mGuideAnimManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingData.getNightModeEnable(this);
        setContentView(R.layout.activity_defualt_badge_apps);
        mContext = getApplicationContext();

        mModel = LauncherAppState.getInstance().getModel();
        mApps = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();
        mDefaultBadgeList = (RecyclerView) findViewById(R.id.list_default_badge);
        mDefaultBadgeList.setLayoutManager(new LinearLayoutManager(mContext));
        isServiceEnabled = PrefsUtils.isNotificationListenerServiceEnabled(mContext);

        //默认短信、电话、gmail邮件应用
        mDefaultPkgs.clear();
        String missCallClassName = SettingData.getNotificationDockDefaultPhoneCom(mContext);
        String mMessageClassName = SettingData.getNotificationDockDefaultMessageCom(mContext);
        String mEmailClassName = SettingData.getNotificationAppsPkg(mContext, "pref_more_unread_gmail_count_string");
        boolean hasDefaultMissedCall, hasDefaultMessage;
        hasDefaultMissedCall = hasDefaultMessage = false;
        // Each app's key ends with a trailing semicolon, e.g. package a.b with class a.b.Main
        // gives "a.b;a.b.Main;", and must equal the stored string exactly to match.
        for (AppInfo info : mApps) {
            StringBuffer sb = new StringBuffer();
            sb.append(info.componentName.getPackageName()).append(";");
            sb.append(info.componentName.getClassName()).append(";");

            if (sb.toString().equals(missCallClassName)) {
                mDefaultPkgs.add(info.componentName.getPackageName());
                mDefaultApps.add(info);
                hasDefaultMissedCall = true;
                // continue keeps an app that matched the phone entry from also matching the
                // message or email entry, so it is added once.
                continue;
            }
            if (sb.toString().equals(mMessageClassName)) {
                mDefaultPkgs.add(info.componentName.getPackageName());
                mDefaultApps.add(info);
                hasDefaultMessage = true;
                continue;
            }
            // Email matches are added but set no flag, so the first-run step below enables nothing
            // for email.
            if (sb.toString().equals(mEmailClassName)) {
                mDefaultPkgs.add(info.componentName.getPackageName());
                mDefaultApps.add(info);
            }
        }
        // Runs once: on the first visit the missed-call and unread-SMS badges are switched on only
        // if a default app for them was found, then the flag is stored as false with a synchronous
        // commit.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_first_to_set_default", true)) {
            if (hasDefaultMissedCall) {
                SettingData.setNotificationEnableMissedCall(mContext, true);
            }
            if (hasDefaultMessage) {
                SettingData.setNotificationEnableUnreadSMS(mContext, true);
            }
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("pref_first_to_set_default", false)
                    .commit();
        }

        addPopularAppsIfExist();

        // When Build.BRAND equals the checked brand, SystemHelper.getMiuiVersion() returns 8 or
        // more and the SDK is below N_MR1, the adapter gets a CustomToast and the guide flag is
        // false; on every other device the flag is true and no toast is set.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && SystemHelper.getMiuiVersion() >= 8 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            mCustomToast = CustomToast.getInstance(mContext);
            mGuideAnimManager = false;
        } else {
            mGuideAnimManager = true;
            mCustomToast = null;
        }

        mBadgeAppListAdapter = new BadgeAppListAdapter(this, false, mDefaultApps);
        mBadgeAppListAdapter.setGuideAnimManager(mGuideAnimManager);
        mBadgeAppListAdapter.setCustomToast(mCustomToast);
        mDefaultBadgeList.setAdapter(mBadgeAppListAdapter);


        BackupUtil.setWindowStatusBarColor(getWindow(), ThemeUtil.getColorPrimary(this), 0);

    }

    @Override protected void onResume() {
        super.onResume();
        // Clears any guide view the toast may still show when the screen comes back to the
        // foreground.
        if (mCustomToast != null) {
            mCustomToast.removeGuideView();
        }
        // The first time listener access is found enabled, the register broadcast is sent, the
        // first-enable flag is cleared so this block runs once, and more listed apps may be
        // appended; mDefaultPkgs skips duplicates, so at most three new rows appear.
        if (PrefsUtils.isNotificationListenerServiceEnabled(mContext)) {
            if (SettingData.isFirstEnableListenerService(mContext)) {
                sendBroadcast(new Intent("com.welrovan.os14.launcher.action_register_notification_listener"));
                PrefsStore.getInstance(mContext).putBoolean(PrefsStore.getPrefsName(mContext), "pref_first_enable_permission", false);

                addPopularAppsIfExist();
                mBadgeAppListAdapter.notifyDataSetChanged();
            }
        } else {
            // While access is off, the flag is reset to true so the next grant of access counts as
            // a first enable again.
            if (!SettingData.isFirstEnableListenerService(mContext)) {
                PrefsStore.getInstance(mContext).putBoolean(PrefsStore.getPrefsName(mContext), "pref_first_enable_permission", true);
            }
        }
        // Rebinds every default row on each resume so rows reflect settings that may have changed
        // while the activity was paused.
        if (mBadgeAppListAdapter != null && mDefaultApps.size() > 0) {
            mBadgeAppListAdapter.notifyItemRangeChanged(0, mDefaultApps.size());
        }
    }

    /**
     * Scans apps in launcher order and appends those whose package is in the fixed list and not
     * yet in mDefaultPkgs, stopping after three additions per call; e.g. with four listed apps
     * installed, the first three found are added and a later call can add the fourth.
     */
    private void addPopularAppsIfExist() {
        ArrayList<String> popularPkgs = new ArrayList<>();
        popularPkgs.add("com.facebook.katana");
        popularPkgs.add("com.twitter.android");
        popularPkgs.add("com.whatsapp");
        popularPkgs.add("com.tencent.mm");
        popularPkgs.add("com.tencent.mobileqq");
        popularPkgs.add("jp.naver.line.android");
        popularPkgs.add("com.skype.rover");
        popularPkgs.add("com.kakao.talk");
        popularPkgs.add("com.instagram.android");
        int maxAddCount = 3;
        int addedCount = 0;

        for (AppInfo info : mApps) {
            if (addedCount == maxAddCount) break;
            if (info.componentName != null) {
                String pkgName = info.componentName.getPackageName();
                if (popularPkgs.contains(pkgName) && (!mDefaultPkgs.contains(pkgName))) {
                    mDefaultPkgs.add(pkgName);
                    mDefaultApps.add(info);
                    addedCount++;
                }
            }
        }
        // This preference is only cleared here; nothing in this method reads it to change what is
        // added.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_first_to_set_popular", true)) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("pref_first_to_set_popular", false).commit();
        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DefaultBadgeAppsActivity.class));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1234, listener access is re-read and the whole list rebound only when
        // it is now enabled.
        if (requestCode == 1234) {
            isServiceEnabled = PrefsUtils.isNotificationListenerServiceEnabled(mContext);
            if (isServiceEnabled) {
                mBadgeAppListAdapter.notifyDataSetChanged();
            }
        }
    }
}
