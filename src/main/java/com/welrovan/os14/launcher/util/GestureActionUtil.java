/*
 * Turns a gesture or trigger code into a launcher action and performs it. startGestureAction works
 * in two passes. The first switch maps the trigger to an action code, reading the user's choice
 * from SettingData and storing two static fields: the preference key for an app choice and the
 * shortcut URI. The second switch carries out the action, such as opening the notification shade,
 * settings, the drawer, an app or shortcut, recents, search, voice, hidden apps or an overlay
 * panel. The remaining helpers cover reflective status-bar calls, intent fallbacks, splitting
 * stored strings and opening the shortcut picker.
 */
package com.welrovan.os14.launcher.util;

import Utils.SystemHelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.HideAppsShowActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutActivity;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.umeng.analytics.MobclickAgent;

import common.stats.core.util.AnalyticsUtil;
import common.launcher.util.voice.VoiceIntentHelper;
import common.prefs.store.PrefsStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class GestureActionUtil {
    /**
     * Set by the first switch and read by action 7. Triggers 14–16 and the default case do not
     * assign it, so it keeps the previous trigger's value.
     */
    private static String shortcutUri;
    /**
     * The preference key that action 6 uses when no package is passed; like shortcutUri, it
     * carries over between calls.
     */
    private static String switchLauncherAppStr;

    /**
     * tempFolderBundle is ignored and null is passed for packageName, dt and folderBundle. As a
     * result, action 6 reads its app from preferences, trigger 9 clears shortcutUri, and action 14
     * does nothing.
     */
    public static void startGestureAction(int NEW_TAG, Launcher context, Bundle tempFolderBundle) {
        startGestureAction(NEW_TAG, context, 0, null, null, null);
    }

    /**
     * Every trigger except 9 overwrites guestureString, so the passed value matters only for
     * trigger 9. Example: trigger 9 with guestureString 7 and a URI in dt launches that URI.
     */
    public static void startGestureAction(int NEW_TAG, Launcher context, int guestureString, String packageName, String dt, Bundle folderBundle) {
        switch (NEW_TAG) {
            case 3:
                guestureString = SettingData.getGuestureSwipeUp(context);
                switchLauncherAppStr = "pref_guesture_swipe_up_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_swipe_up");
                break;
            case 4:
                guestureString = SettingData.getGuestureSwipeDown(context);
                switchLauncherAppStr = "pref_guesture_swipe_down_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_swipe_down");
                break;
            case 5:
                guestureString = SettingData.getGuesturePinchIn(context);
                switchLauncherAppStr = "pref_guesture_pinch_in_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_pinch_in");
                break;
            case 6:
                guestureString = SettingData.getGuesturePinchOut(context);
                switchLauncherAppStr = "pref_guesture_pinch_out_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_pinch_out");
                break;
            case 7:
                guestureString = SettingData.getGuestureDesktopDoubleTap(context);
                switchLauncherAppStr = "pref_guesture_desktop_double_tap_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_desktop_double_tap");
                break;
            case 9:
                // The caller supplies the action and the URI; switchLauncherAppStr stays as the
                // last trigger left it.
                shortcutUri = dt;
                break;
            case 10:
                guestureString = SettingData.getGuestureTwoFingersUp(context);
                switchLauncherAppStr = "pref_guesture_two_fingers_up_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_up");
                break;
            case 11:
                guestureString = SettingData.getGuestureTwoFingersDown(context);
                switchLauncherAppStr = "pref_guesture_two_fingers_down_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_down");
                break;
            case 12:
                guestureString = SettingData.getGuestureTwoFingersRotateCCW(context);
                switchLauncherAppStr = "pref_guesture_two_fingers_rotate_ccw_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_rotate_ccw");
                break;
            case 13:
                guestureString = SettingData.getGuestureTwoFingersRotateCW(context);
                switchLauncherAppStr = "pref_guesture_two_fingers_rotate_cw_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_rotate_cw");
                break;
            case 14:
                // Triggers 14, 15 and 16 map to fixed actions 18, 11 and 19, which the second
                // switch handles as the notification overlay, quick search and control center.
                guestureString = 18;
                break;
            case 15:
                guestureString = 11;
                break;
            case 16:
                guestureString = 19;
                break;
            default:
                // Action 0 matches no case below, so nothing happens.
                guestureString = 0;
                break;
        }

        Workspace workspace = context.mWorkspace;
        String[] appinfo = new String[]{};
        switch (guestureString) {
            case 1:
                putDownNotification(context);
                break;
            case 2:
                startSystemSettings(context);
                break;
            case 3:
                context.startActivity(new Intent(context, LauncherSetting.class));
                break;
            case 4:
                context.showAllApps(true, true);
                MobclickAgent.onEvent(context, "202006_enter_drawer");
                break;
            case 5:
                if (workspace != null) {
                    workspace.moveToDefaultScreen(true);
                }
                break;
            case 6:
                try {
                    if (packageName == null) {
                        // An explicit packageName takes priority over the stored app choice.
                        packageName = SettingData.getNotificationAppsPkg(context, switchLauncherAppStr);
                    }
                    // The value is expected as "package;class", for example "a.b;a.b.Main" giving
                    // ["a.b", "a.b.Main"]. Without a ';' the read of appinfo[1], or a null array,
                    // throws; the exception is swallowed and nothing launches.
                    appinfo = initStringData(packageName);
                    ComponentName displayComponentName = new ComponentName(appinfo[0],
                            appinfo[1]);
                    // Components reported as locked are not started, and the method ends here.
                    if (Launcher.isAppLock(context, displayComponentName)) {
                        return;
                    }
                    Intent displayIntent = new Intent();
                    displayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayIntent.setComponent(displayComponentName);
                    displayIntent.setAction(Intent.ACTION_MAIN);
                    context.startActivity(displayIntent);
                } catch (Exception e) {
                }
                break;
            case 7:
                try {
                    // A null or malformed shortcutUri throws, and the exception is only logged.
                    context.startActivity(Intent.parseUri(shortcutUri, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                if (workspace != null) {
                    AnalyticsUtil.logEvent(context, "202006_edit_mode_enter", "gesture_action");
                    workspace.enterOverviewMode(true);
                }
                break;
            case 9:
                showRecentApps(context);
                break;
            case 10:
                changeNotificationBar(context);
                break;
            case 11:
                try {
                    context.showQuickSearch();
                    MobclickAgent.onEvent(context, "desktop_swipeup_search");
                } catch (Exception e) {
                }
                break;
            case 12:
                openGoogleVoice(context);
                break;
            case 13:
                // When hidden apps are locked and a pattern is stored, the unlock screen is shown
                // instead. Otherwise the drag layer is hidden and the hidden-app list opens.
                if (SettingData.getCommonLockHiddenApp(context) && !TextUtils.isEmpty(
                        SettingData.getCommonChangeUnlockPattern(context))) {
                    UnlockPatternActivity.startUnlockActivity(context, 1101, null, null);
                } else {
                    context.getDragLayer().setVisibility(View.INVISIBLE);
                    HideAppsShowActivity.startActivity(context, 1001);
                }
                break;
            case 14:
                if (folderBundle != null) {
                    // The bundle must carry the widget's ComponentName under "key_package_name".
                    context.openWidgetView((ComponentName) folderBundle.getParcelable("key_package_name"));
                }
                break;
            case 15:
                context.showQuickSearch();
                break;
            case 16:
                // The action string is built from the own package name; for package "p" it is
                // "p.open_control_center".
                Intent intent = new Intent(context.getPackageName() + ".open_control_center");
                context.sendBroadcast(intent);
                break;
            case 17:
                context.openAppLibrary();
                break;
            case 18:
                // Without overlay permission, only the permission tips are shown.
                if (!SystemHelper.canDrawOverlays(context)) {
                    LauncherSetting.showDrawOverPermissionDialogTips(context);
                    return;
                }
                OverlayService overlayService = OverlayService.instance;
                if (overlayService != null) {
                    overlayService.showNotificationCenter();
                } else {
                    // When the overlay service is not running, it is started only while this
                    // process is in the foreground. In that case the panel is not shown on this
                    // call.
                    if (AnalyticsUtil.isSelfFrontProcess(context)) {
                        Intent notificationIntent = new Intent(context, OverlayService.class);
                        try {
                            context.startService(notificationIntent);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                break;
            case 19:
                if (!SystemHelper.canDrawOverlays(context)) {
                    LauncherSetting.showDrawOverPermissionDialogTips(context);
                    return;
                }
                // Unlike action 18, nothing is started when the service is absent.
                if (OverlayService.instance != null) {
                    OverlayService.instance.showControlCenter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips the stored flag. For example, a stored false gives isHide true, the bar is hidden, and
     * true is saved under "pref_desktop_hide_notification_bar".
     */
    public static void changeNotificationBar(Launcher context) {
        boolean isHide = !SettingData.getDesktopHideNotificationBar(context);
        context.setNotificationBar(isHide);
        PrefsStore store = PrefsStore.getInstance(context);
        String prefsName = PrefsStore.getPrefsName(context);
        store.putBoolean(prefsName, "pref_desktop_hide_notification_bar", isHide);
    }

    /**
     * Shows the launcher's notification bar first, then expands the panel through the hidden
     * StatusBarManager API. If expandNotificationsPanel cannot be called, it falls back to
     * "expand", which also sets mNotificationBarStatue. clearStatusBarCloneNotification runs
     * whichever path succeeds or fails.
     */
    public static void putDownNotification(Launcher context) {
        Object statusBarManager = context.getSystemService("statusbar");
        try {
            context.showNotificationBar();
            Method expand = Class.forName("android.app.StatusBarManager")
                    .getDeclaredMethod("expandNotificationsPanel");
            expand.invoke(statusBarManager);
        } catch (Exception e) {
            try {
                Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                if (statusBarManager != null) {
                    context.mNotificationBarStatue = 1008;
                    Method expand = statusBarManagerClass.getDeclaredMethod("expand");
                    expand.invoke(statusBarManager);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        context.clearStatusBarCloneNotification();
    }

    /**
     * Reads the resource id for "status_bar_height" from the internal dimen class by reflection
     * and converts it to pixels. Any failure yields 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for null input. For example, "a;b" gives ["a", "b"], and a string without ';'
     * gives a one-element array.
     */
    public static String[] initStringData(String packageNameStr) {
        if (packageNameStr != null) {
            return packageNameStr.split(";");
        }
        return null;
    }

    /**
     * Splits on "::", so "x::y" gives ["x", "y"]; null input returns null.
     */
    public static String[] initStringDataFirst(String s) {
        if (s != null) {
            return s.split("::");
        }
        return null;
    }


    /**
     * Tries three steps in order: the helper's voice intent, then the generic web-search action,
     * then a toast if both fail to start.
     */
    public static void openGoogleVoice(Activity context) {
        Intent googleVoiceIntent = VoiceIntentHelper.createVoiceIntent(context);
        try {
            context.startActivity(googleVoiceIntent);
        } catch (Exception e) {
            try {
                Intent voiceSearch = new Intent("android.speech.action.WEB_SEARCH");
                voiceSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(voiceSearch);
            } catch (Exception ignored) {
                Toast.makeText(context, R.string.turn_on_voice_for_google, Toast.LENGTH_SHORT).show();
            }
        }
    }


    public static void showSecondDelayDownNotificationsAPIGE16(final Launcher context) {
        // Expands the panel through the reflective "expand" call and marks mNotificationBarStatue
        // before invoking it.
        final Runnable expandNotifications = new Runnable() {
            public void run() {
                Object statusBarManager = context.getSystemService("statusbar");
                try {
                    Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                    if (statusBarManager != null) {
                        context.mNotificationBarStatue = 1008;
                        Method expand = statusBarManagerClass.getDeclaredMethod("expand");
                        expand.invoke(statusBarManager);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        context.getWindow().getDecorView().getHandler().removeCallbacks(expandNotifications);
        int delayTime = 0;
        // When the desktop hides the notification bar, expansion waits 300 ms; otherwise it is
        // posted with no delay.
        if (SettingData.getDesktopHideNotificationBar(context)) {
            delayTime = 300;
        }
        context.getWindow().getDecorView().getHandler().postDelayed(expandNotifications, delayTime);
    }


    /**
     * Uses the page nearest the screen centre, or the next page when none is found, and stops if
     * that page has no valid screen id. It records the pending add with dropAction and the screen
     * id, then opens ShortcutActivity with request code 1.
     */
    public static void showKKAction(Launcher launcher, Workspace workspace, int dropAction) {
        long screenId;
        int pageId = workspace.getPageNearestToCenterOfScreen();
        if (pageId == -1) {
            pageId = workspace.getNextPage();
        }
        CellLayout cellLayout = (CellLayout) workspace.getChildAt(pageId);
        screenId = workspace.getIdForScreen(cellLayout);
        if (screenId < 0) return;

        launcher.preparePendingAddInfo(dropAction, screenId);
        Intent intent = new Intent(launcher, ShortcutActivity.class);
        launcher.startActivityForResult(intent, 1);
    }

    /**
     * First sends an explicit intent to the SystemUI recents activity. If that fails, it gets the
     * "statusbar" binder from ServiceManager and loads the class named by its interface
     * descriptor. It then calls asInterface on that class's first nested class and invokes
     * toggleRecentApps. Errors are only logged.
     */
    public static void showRecentApps(Activity context) {
        Intent in = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
        in.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setComponent(new ComponentName("com.android.systemui",
                "com.android.systemui.recent.RecentsActivity"));
        try {
            context.startActivity(in);
        } catch (Exception ex) {
            try {
                Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                java.lang.reflect.Method getService = serviceManagerClass.getMethod(
                        "getService", String.class);
                android.os.IBinder retbinder = (android.os.IBinder) getService.invoke(
                        serviceManagerClass, "statusbar");
                Class statusBarClass = Class.forName(retbinder.getInterfaceDescriptor());
                Object statusBarObject = statusBarClass.getClasses()[0].getMethod(
                        "asInterface", android.os.IBinder.class).invoke(null, new Object[]{retbinder});
                java.lang.reflect.Method recentApps = statusBarClass.getMethod("toggleRecentApps");
                recentApps.setAccessible(true);
                recentApps.invoke(statusBarObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startSystemSettings(Context context) {
        try {
            Intent settingsIntent = new Intent("android.settings.SETTINGS");
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                    settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
            String packageName = null;
            String className = null;

            // The first activity that resolves the settings action wins; if none resolves, the
            // stock com.android.settings Settings class is used.
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                ResolveInfo resolveInfo = resolveInfoList.get(0);
                packageName = resolveInfo.activityInfo.packageName;
                className = resolveInfo.activityInfo.name;
            } else {
                packageName ="com.android.settings";
                className = "com.android.settings.Settings";
            }

            if (packageName != null && className != null) {
                AppUtil.openPackageAndClassnameWithIsAppLock(context, packageName, className, true);
            }

        } catch (Exception e) {
            // The fallback uses the implicit settings intent, which is started directly unless
            // isAppLock reports it as locked.
            Intent settingsIntent = new Intent("android.settings.SETTINGS");
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (Launcher.isAppLock(context, settingsIntent.getComponent())) {
                return;
            }
            try {
                context.startActivity(settingsIntent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Exact strings "0" to "17" map to the same number, and anything else, such as "18" or " 1",
     * gives -1. For example, "14" gives 14. A null argument throws NullPointerException at the
     * first equals call.
     */
    public static int switchGuestureStringToInt(String str) {
        int value = -1;
        if (str.equals("0")) {
            value = 0;
        } else if (str.equals("1")) {
            value = 1;
        } else if (str.equals("8")) {
            value = 8;
        } else if (str.equals("2")) {
            value = 2;
        } else if (str.equals("3")) {
            value = 3;
        } else if (str.equals("4")) {
            value = 4;
        } else if (str.equals("5")) {
            value = 5;
        } else if (str.equals("6")) {
            value = 6;
        } else if (str.equals("7")) {
            value = 7;
        } else if (str.equals("9")) {
            value = 9;
        } else if (str.equals("10")) {
            value = 10;
        } else if (str.equals("11")) {
            value = 11;
        } else if (str.equals("12")) {
            value = 12;
        } else if (str.equals("14")) {
            value = 14;
        } else if (str.equals("13")) {
            value = 13;
        } else if (str.equals("15")) {
            value = 15;
        } else if (str.equals("16")) {
            value = 16;
        } else if (str.equals("17")) {
            value = 17;
        }
        return value;
    }
}
