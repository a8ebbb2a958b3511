package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.ad.billing.BillingHelper;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;
import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;
import com.welrovan.os14.launcher.setting.sub.FontListPreference;
import com.welrovan.os14.launcher.setting.sub.HomeReset;
import com.welrovan.os14.launcher.util.AppUtil;

import common.stats.core.util.AnalyticsUtil;

import java.io.InputStream;

/**
 * The launcher's settings screen: a preference screen whose rows are handled by the
 * LauncherSetting pieces (listeners) of this package.
 */
public class LauncherSetting extends PreferenceActivity {

    public static final String ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW = "com.welrovan.os14.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW";
    public static final String EXTRA_GOTO_KEY = "extra_goto_key";

    /** Set by a row whose change needs the launcher to restart when it comes back. */
    public static boolean mRestartLauncher = false;

    public static CheckBoxPreference mMissedCallCount;
    public static CheckBoxPreference mUnreadGmailCount;
    public static CheckBoxPreference mUnreadSMSCount;

    CustomSwitchPreference pref_set_default_launcher;
    CheckBoxPreference pref_desktop_hide_notification_bar;
    CheckBoxPreference pref_desktop_status_dark_icon;
    CheckBoxPreference pref_desktop_transparent_status_bar_clone;
    CheckBoxPreference pref_desktop_show_notification;
    InfiniteScrollPreference pref_destop_enable_infinite_scrolling;
    CheckBoxPreference pref_enable_notification_toolbar;
    CheckBoxPreference pref_launcher_control_center;
    CheckBoxPreference pref_enable_control_center;
    CheckBoxPreference pref_drawer_show_pages_as_cards;
    CheckBoxPreference pref_more_unread_whatsapp_count;
    ListPreference pref_drawer_transition_animation;
    ListPreference pref_drawer_transition_effect;
    ListPreference pref_key_folder_preview_background;
    ColorPickerPreference pref_drawer_icon_label_color;
    CustomPreference pref_icon_theme;
    FontListPreference pref_theme_select_font;
    Preference pref_desktop_icon_scale;
    Preference pref_drawer_icon_scale;
    Preference pref_folder_icon_scale;
    Preference pref_dock_icon_size;
    Preference pref_drawer_text_size;
    Preference pref_folder_text_size;

    /** The row to restore once the draw-over permission screen returns. */
    Preference tempPreference;

    boolean isUpdataDefaultLauncherSummarry = true;
    boolean isFolderPBCustomChange;
    boolean isWaitForResume;
    /** True when the prime features are already unlocked. */
    boolean isCharge;

    int mDesktopIconSize;
    int mIconPart = 10;
    int mFolderTitleSize;
    int mTitlePart = 10;

    /** Host of the widget that supplies the WhatsApp unread count (host id 1025). */
    AppWidgetHost mWhatsAppWidgetHost;

    private SidebarGoogleNowReceiver mSidebarGoogleNowReceiver;

    /** Opens the settings on the unread-count screen, where the Gmail count is switched. */
    public static void startGmailUnreadActivity(Context context) {
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra(EXTRA_GOTO_KEY, "pref_unread_screen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLauncherSetting(Context context) {
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the side panel overlay ("sidebar everywhere") when it and its drag handle are on, and
     * stops it otherwise.
     */
    public static void updateSideBarEverywhere() {
        Context context = LauncherAppState.getInstance().getContext();
        boolean show = SettingData.getDesktopEnableSideBar(context) && PreferenceManager
                .getDefaultSharedPreferences(context).getBoolean("drag_handle_enable", false);
        Intent intent = new Intent("com.welrovan.os14.launcher.LauncherService.ACTION_SIDEBAR");
        intent.setPackage(context.getPackageName());
        intent.setFlags(show ? 300 : 301);
        context.startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_setting);

        pref_set_default_launcher = (CustomSwitchPreference) findPreference("pref_set_default_launcher");
        pref_desktop_icon_scale = findPreference("pref_desktop_icon_scale");
        pref_dock_icon_size = findPreference("pref_dock_icon_size");
        pref_folder_icon_scale = findPreference("pref_folder_icon_scale");
        pref_folder_text_size = findPreference("pref_folder_text_size");
        pref_drawer_text_size = findPreference("pref_drawer_text_size");
        pref_drawer_icon_scale = findPreference("pref_drawer_icon_scale");
        pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
        pref_drawer_transition_effect = (ListPreference) findPreference("pref_drawer_transition_effect");
        pref_desktop_hide_notification_bar = (CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
        pref_desktop_status_dark_icon = (CheckBoxPreference) findPreference("pref_desktop_status_dark_icon");
        pref_desktop_transparent_status_bar_clone = (CheckBoxPreference) findPreference("pref_desktop_transparent_status_bar_clone");
        pref_desktop_show_notification = (CheckBoxPreference) findPreference("pref_desktop_show_notification");
        pref_enable_notification_toolbar = (CheckBoxPreference) findPreference("pref_enable_notification_toolbar");
        pref_destop_enable_infinite_scrolling = (InfiniteScrollPreference) findPreference("pref_destop_enable_infinite_scrolling");
        pref_key_folder_preview_background = (ListPreference) findPreference("pref_key_folder_preview_background");
        pref_launcher_control_center = (CheckBoxPreference) findPreference("pref_launcher_control_center");
        pref_enable_control_center = (CheckBoxPreference) findPreference("pref_enable_control_center");
        pref_drawer_show_pages_as_cards = (CheckBoxPreference) findPreference("pref_drawer_show_pages_as_cards");
        pref_drawer_transition_animation = (ListPreference) findPreference("pref_drawer_transition_animation");
        CheckBoxPreference lockDesktop = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
        CheckBoxPreference persistentSearchBar = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
        mMissedCallCount = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
        mUnreadSMSCount = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
        mUnreadGmailCount = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
        pref_more_unread_whatsapp_count = (CheckBoxPreference) findPreference("pref_more_unread_whatsapp_count");

        setSubScreen("pref_common_screen", 114);
        setSubScreen("pref_desktop_screen", 116);
        setSubScreen("pref_dock_screen", 119);
        setSubScreen("pref_drawer_screen", 114);
        setSubScreen("pref_folder_screen", 120);
        setSubScreen("pref_notification_center_screen", 115);
        setSubScreen("pref_unread_screen", 115);
        setSubScreen("pref_theme_screen", 121);
        setSubScreen("pref_control_center", 122);
        setSubScreen("pref_gesture_screen", 127);
        setSubScreen("pref_more_screen", 128);
        setSubScreen("pref_about_screen", 129);

        pref_set_default_launcher.setOnPreferenceChangeListener(new DefaultLauncherChangeListener(this));
        pref_set_default_launcher.setOnBindViewListener(new SettingBindListener(this));
        CustomSwitchPreference notificationCenter = (CustomSwitchPreference) findPreference("pref_enable_notification_center");
        notificationCenter.setOnPreferenceChangeListener(new DrawOverPermissionChangeListener(this, notificationCenter));
        pref_drawer_icon_scale.setOnPreferenceClickListener(new DrawerIconScaleClickListener(this));
        pref_icon_theme.setOnPreferenceVisibleListener(new ThemeIconVisibleListener(this));
        // the icon themes to apply are the store's "MINE" tab, as the "My themes" row opens it
        pref_icon_theme.setOnPreferenceClickListener(new MineStoreClickListener(this));
        pref_drawer_text_size.setOnPreferenceClickListener(new DrawerTextSizeClickListener(this));
        findPreference("pref_drawer_slide_orientation").setOnPreferenceChangeListener(new DrawerTransitionChangeListener(this));
        pref_drawer_transition_effect.setEnabled("Horizontal".equals(SettingData.getDrawerOrientation(this)));
        pref_desktop_icon_scale.setOnPreferenceClickListener(new IconScaleClickListener(this));
        pref_folder_icon_scale.setOnPreferenceClickListener(new FolderIconScaleClickListener(this));
        findPreference("pref_drawer_option_scale").setOnPreferenceClickListener(new DrawerOptionClickListener(this));
        findPreference("pref_drawer_second_option").setOnPreferenceClickListener(new DrawerSecondOptionClickListener(this));
        findPreference("pref_drawer_third_option").setOnPreferenceClickListener(new DrawerThirdOptionClickListener(this));
        findPreference("pref_folder_option_scale").setOnPreferenceClickListener(new FolderOptionClickListener(this));
        findPreference("pref_max_folder_grid").setOnPreferenceClickListener(new MaxFolderGridClickListener(this));
        findPreference("pref_reset_icon_sizes").setOnPreferenceClickListener(new LauncherSetting$12(this));
        pref_dock_icon_size.setOnPreferenceClickListener(preference -> {
            GAOnPreferenceClick(preference);
            createDockIconSizeDialog();
            return false;
        });
        pref_folder_text_size.setOnPreferenceClickListener(preference -> {
            GAOnPreferenceClick(preference);
            createFolderTextSizeDialog();
            return false;
        });
        pref_desktop_hide_notification_bar.setOnPreferenceClickListener(new HideNotificationBarClickListener(this));
        pref_desktop_status_dark_icon.setOnPreferenceClickListener(new DarkIconClickListener(this));
        pref_desktop_transparent_status_bar_clone.setOnPreferenceClickListener(new TransparentStatusBarClickListener(this));
        lockDesktop.setOnPreferenceClickListener(new LockDesktopClickListener(this, lockDesktop));
        persistentSearchBar.setOnPreferenceClickListener(new PersistentSearchBarClickListener(this, persistentSearchBar));
        findPreference("pref_show_dock_app_label").setOnPreferenceChangeListener(new DockAppLabelChangeListener(this));
        findPreference("pref_dock_width_margin").setOnPreferenceChangeListener(new DockWidthChangeListener(this));
        pref_key_folder_preview_background.setOnPreferenceChangeListener(new FolderPreviewBackgroundChangeListener(this));
        findPreference("pref_folder_icon_preview_style").setOnPreferenceChangeListener(new FolderPreviewClipChangeListener(this));
        findPreference("pref_is_show_teaching_view").setOnPreferenceClickListener(new TeachingViewClickListener(this));
        findPreference("pref_restore_default").setOnPreferenceClickListener(new RestoreClickListener(this));
        findPreference("pref_restart_launcher").setOnPreferenceClickListener(new RestartPreferenceClickListener(this));
        pref_launcher_control_center.setOnPreferenceChangeListener(new ControlCenterPermissionChangeListener(this));
        pref_enable_control_center.setOnPreferenceChangeListener(new EnableControlCenterPermissionChangeListener(this));
        findPreference("pref_control_center_button").setOnPreferenceClickListener(new ControlCenterButtonClickListener(this));
        findPreference("pref_control_center_controls").setOnPreferenceClickListener(new ControlCenterControlsClickListener(this));
        findPreference("pref_control_center_audio_app").setOnPreferenceClickListener(new AudioAppClickListener(this));
        findPreference("pref_launcher_model").setOnPreferenceChangeListener(new LauncherModelChangeListener(this));
        findPreference("pref_search_style").setOnPreferenceChangeListener(new SearchStyleChangeListener(this));
        findPreference("pref_about_share").setOnPreferenceClickListener(new ShareClickListener(this));
        findPreference("pref_about_google_play").setOnPreferenceClickListener(new GooglePlayClickListener(this));
        findPreference("pref_guesture_swipe_up").setOnPreferenceClickListener(new AppChooserClickListener1(this));
        findPreference("pref_guesture_swipe_down").setOnPreferenceClickListener(new AppChooserClickListener2(this));
        findPreference("pref_guesture_pinch_in").setOnPreferenceClickListener(new AppChooserClickListener3(this));
        findPreference("pref_guesture_pinch_out").setOnPreferenceClickListener(new AppChooserClickListener4(this));
        findPreference("pref_guesture_desktop_double_tap").setOnPreferenceClickListener(new AppChooserClickListener5(this));
        findPreference("pref_guesture_two_fingers_up").setOnPreferenceClickListener(new AppChooserClickListener6(this));
        findPreference("pref_guesture_two_fingers_down").setOnPreferenceClickListener(new AppChooserClickListener7(this));
        findPreference("pref_guesture_two_fingers_rotate_cw").setOnPreferenceClickListener(new AppChooserClickListener8(this));
        findPreference("pref_guesture_two_fingers_rotate_ccw").setOnPreferenceClickListener(new AppChooserClickListener9(this));
        findPreference("pref_exit_launcher").setOnPreferenceClickListener(new ExitLauncherClickListener(this));
        findPreference("pref_about_terms").setOnPreferenceClickListener(new HelpClickListener(this));
        findPreference("pref_about_privacy").setOnPreferenceClickListener(new HelpAltClickListener(this));
        findPreference("pref_about_rate").setOnPreferenceClickListener(new RateClickListener(this));
        findPreference("pref_about_feedback").setOnPreferenceClickListener(new LauncherSetting$10(this));
        findPreference("pref_display").setOnPreferenceClickListener(new LauncherSetting$123(this));
        findPreference("pref_app_library").setOnPreferenceClickListener(new LauncherSetting$117(this));
        findPreference("pref_dock_bg").setOnPreferenceClickListener(new DockBgClickListener(this));
        findPreference("pref_hide_apps").setOnPreferenceClickListener(new HideAppsClickListener(this));
        findPreference("pref_security_privacy").setOnPreferenceClickListener(new LauncherSetting$125(this));
        findPreference("pref_accessibility").setOnPreferenceClickListener(new AccessPreferenceClickListener(this));
        findPreference("pref_notification_access").setOnPreferenceClickListener(new AccessSettingClickListener(this));
        pref_drawer_show_pages_as_cards.setOnPreferenceClickListener(new DrawerCardsClickListener(this));
        pref_drawer_transition_animation.setOnPreferenceChangeListener(new DrawerCardsChangeListener(this));
        findPreference("pref_scan_font").setOnPreferenceClickListener(new ThemeScanFontClickListener(this));
        findPreference("pref_drawer_more").setOnPreferenceClickListener(new LauncherSetting$118(this));
        findPreference("pref_prime_features").setOnPreferenceClickListener(new ChargeCheckClickListener(this));
        findPreference("pref_backup").setOnPreferenceClickListener(new BackupNameClickListener(this));
        findPreference("pref_sidebar").setOnPreferenceClickListener(new LauncherSetting$124(this));
        findPreference("drag_handle_enable").setOnPreferenceClickListener(preference -> {
            updateSideBarEverywhere();
            return false;
        });
        findPreference("pref_badge_apps").setOnPreferenceClickListener(new LauncherSetting$126(this));
        findPreference("pref_theme_store").setOnPreferenceClickListener(new StoreOpenClickListener(this));
        findPreference("pref_my_themes").setOnPreferenceClickListener(new MineStoreClickListener(this));
        pref_desktop_show_notification.setOnPreferenceClickListener(new ShowNotificationClickListener(this));
        pref_enable_notification_toolbar.setOnPreferenceChangeListener(new LauncherSetting$11(this));
        mMissedCallCount.setOnPreferenceClickListener(new MissedCallClickListener(this));
        mUnreadSMSCount.setOnPreferenceClickListener(new UnreadSmsClickListener(this));
        mUnreadGmailCount.setOnPreferenceClickListener(new UnreadGmailClickListener(this));
        pref_more_unread_whatsapp_count.setOnPreferenceClickListener(new WhatsAppClickListener(this));

        setDefaultLauncherSummary();
        pref_desktop_icon_scale.setSummary(Math.round(SettingData.getDesktopIconScale(this) * 100) + "%");

        mSidebarGoogleNowReceiver = new SidebarGoogleNowReceiver(this);
        registerReceiver(mSidebarGoogleNowReceiver, new IntentFilter(ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW));

        String gotoKey = getIntent().getStringExtra(EXTRA_GOTO_KEY);
        if (gotoKey != null && findPreference(gotoKey) instanceof PreferenceScreen) {
            PreferenceScreen root = getPreferenceScreen();
            for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
                if (root.getRootAdapter().getItem(i) == findPreference(gotoKey)) {
                    root.onItemClick(null, null, i, 0);
                }
            }
        }
        showCenterSettingGuide();
    }

    /**
     * Lays the control centre guide over the list the first time the settings open; a tap on it
     * takes it away.
     */
    private void showCenterSettingGuide() {
        SharedPreferences prefs = SettingData.prefs(this);
        if (prefs.getBoolean("pref_center_setting_guide_shown", false)) {
            return;
        }
        prefs.edit().putBoolean("pref_center_setting_guide_shown", true).apply();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        CenterSettingGuide guide = new CenterSettingGuide(this);
        guide.setOnClickListener(new RemoveGuideClickListener(this, content, guide));
        content.addView(guide);
    }

    private void setSubScreen(String key, int piece) {
        PreferenceScreen screen = (PreferenceScreen) findPreference(key);
        Preference.OnPreferenceClickListener listener;
        switch (piece) {
            case 114:
                listener = new LauncherSetting$114(this, screen);
                break;
            case 115:
                listener = new LauncherSetting$115(this, screen);
                break;
            case 116:
                listener = new LauncherSetting$116(this, screen);
                break;
            case 119:
                listener = new LauncherSetting$119(this, screen);
                break;
            case 120:
                listener = new LauncherSetting$120(this, screen);
                break;
            case 121:
                listener = new LauncherSetting$121(this, screen);
                break;
            case 122:
                listener = new LauncherSetting$122(this, screen);
                break;
            case 127:
                listener = new LauncherSetting$127(this, screen);
                break;
            case 128:
                listener = new LauncherSetting$128(this, screen);
                break;
            default:
                listener = new LauncherSetting$129(this, screen);
                break;
        }
        screen.setOnPreferenceClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCharge = AppUtil.isFeatureUnlock(this);
        if (isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
        }
        // A count is switched on by the app picker once its app is chosen.
        refreshChecked(mMissedCallCount);
        refreshChecked(mUnreadSMSCount);
        refreshChecked(mUnreadGmailCount);
        if (tempPreference instanceof CheckBoxPreference && !showDrawOverPermissionDialogTips(this)) {
            ((CheckBoxPreference) tempPreference).setChecked(true);
            tempPreference = null;
        }
    }

    private static void refreshChecked(CheckBoxPreference preference) {
        preference.setChecked(preference.getSharedPreferences().getBoolean(preference.getKey(), false));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mSidebarGoogleNowReceiver);
        if (mWhatsAppWidgetHost != null) {
            mWhatsAppWidgetHost.stopListening();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: the picked folder preview background picture.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            isFolderPBCustomChange = true;
            // kept as a file: the picker's grant to read it ends with this process
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Utils.PrefsUtils.saveBitmapToFile(BitmapFactory.decodeStream(in),
                        getFileStreamPath(FolderIcon.PREVIEW_PICTURE).getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            SettingData.setFolderPreviewBackground(this, "6");
        }
        // 1112: the display screen changed light or night mode; redraw in the new mode.
        if (requestCode == 1112 && resultCode == RESULT_OK) {
            recreate();
        }
        // 1110: the widget picked to supply the WhatsApp unread count.
        if (requestCode == 1110 && data != null) {
            int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (resultCode == RESULT_OK && widgetId != -1) {
                SettingData.setWhatsAppWidgetId(this, widgetId);
                pref_more_unread_whatsapp_count.setChecked(true);
            } else if (widgetId != -1 && mWhatsAppWidgetHost != null) {
                mWhatsAppWidgetHost.deleteAppWidgetId(widgetId);
            }
        }
        // 33: the hidden apps chosen in ABCChoseAppsActivity, as JSON.
        if (requestCode == 33 && resultCode == RESULT_OK && data != null) {
            SettingData.setHideAppsJson(this, data.getStringExtra("intent_key_apps"), false);
        }
    }

    /**
     * Shows the nested screen's dialog with the screen's title once it is open.
     */
    void initDialogActionBar(PreferenceScreen screen) {
        getWindow().getDecorView().post(() -> {
            Dialog dialog = screen.getDialog();
            if (dialog != null) {
                dialog.setTitle(screen.getTitle());
            }
        });
    }

    void setDefaultLauncherSummary() {
        boolean isDefault = isDefaultLauncher(this);
        pref_set_default_launcher.setChecked(isDefault);
        pref_set_default_launcher.setSummary(isDefault ? R.string.default_launcher_summary_on : R.string.default_launcher_summary_off);
    }

    public static boolean isDefaultLauncher(Context context) {
        return Utilities.isDefaultLauncher(context);
    }

    /** Lets the user choose this app as the home app. */
    public static void makeDefaultLauncherPre(Context context) {
        if (context instanceof Activity) {
            HomeReset.openHomeSetting((Activity) context);
        }
    }

    public static void GAOnPreferenceClick(Preference preference) {
        AnalyticsUtil.logEvent(preference.getContext(), "setting_click", String.valueOf(preference.getKey()));
    }

    public static void GAOnPreferenceChange(Preference preference, Object value) {
        AnalyticsUtil.logEvent(preference.getContext(), "setting_change", preference.getKey() + "_" + value);
    }

    public static void GAOnPrimeFeatureEnable(String feature, String value, Context context) {
        AnalyticsUtil.logEvent(context, "prime_feature_enable", feature + "_" + value);
    }

    /**
     * True, after showing where to grant it, when the app may not yet draw over other apps.
     */
    public static boolean showDrawOverPermissionDialogTips(Activity setting) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(setting)) {
            return false;
        }
        MaterialDialog dialog = new MaterialDialog(setting);
        dialog.setTitle(R.string.draw_over_permission_title);
        dialog.setMessage(R.string.draw_over_permission_message);
        dialog.setPositiveButton(R.string.ok, v -> {
            setting.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + setting.getPackageName())));
            dialog.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        return true;
    }

    /** Sends a click on a prime-only row to the prime features screen while they are locked. */
    static void setupPrimePreferenceClick(Activity activity, Preference preference) {
        if (preference != null) {
            preference.setOnPreferenceClickListener(p -> BillingHelper.showPrimeFeaturesIfNeeded(activity));
        }
    }

    /** Marks a prime-only row with the prime badge. */
    static void setupPrimePreferenceLayout(Preference preference) {
        if (preference != null) {
            preference.setWidgetLayoutResource(R.layout.pref_prime_badge);
        }
    }

    /** Opens the system's accessibility settings. */
    static void handleAccessPreferenceClick(LauncherSetting setting, Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** Opens the system's notification access settings, which the unread badges need. */
    static void handleAccessSettingClick(LauncherSetting setting, Activity activity) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /** Shows the hidden apps, behind the unlock pattern when the user locked them with one. */
    static void showHiddenAppsSetting(LauncherSetting setting, Activity activity) {
        if (SettingData.getCommonLockHiddenApp(activity)
                && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(activity))) {
            UnlockPatternActivity.startUnlockActivity(activity, UnlockPatternActivity.REQUEST_HIDDEN_APPS, null, null);
        } else {
            HideAppsShowActivity.startActivity(activity, 1001);
        }
    }

    public static void rate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The seek bar's position as a percent of the default size: 50% at the left end, 150% at the right. */
    static int getIconSeekBarPercent(LauncherSetting setting, SeekBar seekBar) {
        return 50 + seekBar.getProgress() * 100 / seekBar.getMax();
    }

    /** The text seek bar's position as a percent of the default size: 50% to 150%. */
    static int getTextSeekBarPercent(LauncherSetting setting, SeekBar seekBar) {
        return 50 + seekBar.getProgress() * 100 / seekBar.getMax();
    }

    /** Rounds the seek bar's progress to the nearest of its parts. */
    static int snapProgressToPart(LauncherSetting setting, SeekBar seekBar, int part) {
        int step = seekBar.getMax() / part;
        int progress = (seekBar.getProgress() + step / 2) / step * step;
        return Math.min(progress, seekBar.getMax());
    }

    static void showIconScaleSetting(LauncherSetting setting, Activity activity, Preference preference) {
        setting.createIconScaleNumberPickerDialog(activity, preference);
    }

    void createIconScaleNumberPickerDialog(Activity activity, Preference preference) {
        View view = getLayoutInflater().inflate(R.layout.icon_scale_dialog_layout, null);
        IconScaleSeekBar seekBar = (IconScaleSeekBar) view.findViewById(R.id.seek_bar);
        float scale;
        if (preference == pref_drawer_icon_scale) {
            scale = SettingData.getDrawerIconScalePort(activity);
        } else if (preference == pref_folder_icon_scale) {
            scale = SettingData.getFolderIconScale(activity);
        } else {
            scale = SettingData.getDesktopIconScale(activity);
        }
        seekBar.setProgress(percentToProgress(seekBar, Math.round(scale * 100)));
        mDesktopIconSize = seekBar.getProgress();
        if (preference == pref_desktop_icon_scale) {
            seekBar.setOnSeekBarChangeListener(new LauncherSetting$101(this));
        } else {
            seekBar.setOnSeekBarChangeListener(new LauncherSetting$103(this));
        }
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(preference.getTitle());
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.ok, new LauncherSetting$102(this, preference, activity, seekBar, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private void createDockIconSizeDialog() {
        View view = getLayoutInflater().inflate(R.layout.seek_bar_dialog_layout, null);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setProgress(percentToProgress(seekBar, Math.round(SettingData.getDockIconSize(this) * 100)));
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(pref_dock_icon_size.getTitle());
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.ok, new LauncherSetting$100(this, this, seekBar, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private void createFolderTextSizeDialog() {
        View view = getLayoutInflater().inflate(R.layout.seek_bar_dialog_layout, null);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setProgress(percentToProgress(seekBar, Math.round(SettingData.getFolderTextSize(this) * 100)));
        mFolderTitleSize = seekBar.getProgress();
        seekBar.setOnSeekBarChangeListener(new LauncherSetting$105(this));
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(pref_folder_text_size.getTitle());
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.ok, new LauncherSetting$106(this, this, seekBar, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /** Stores the value picked in a number picker dialog. */
    private interface PickedValue {
        void set(int value);
    }

    /** Picks the drawer's icon size, 50% to 150% in steps of 10%. */
    void createDrawerOptionScaleNumberPickerDialog(LauncherSetting setting) {
        showScalePickerDialog(findPreference("pref_drawer_option_scale"), SettingData.getDrawerIconScalePort(setting),
                percent -> SettingData.setDrawerIconScalePort(setting, percent / 100f));
    }

    /** Picks the rows of the drawer's grid (portrait). */
    void createDrawerSecondOptionNumberPickerDialog(LauncherSetting setting) {
        showNumberPickerDialog(findPreference("pref_drawer_second_option"), R.string.drawer_grid_rows, 2, 10,
                SettingData.getDrawerDefaultSize(setting, "pref_drawer_grid_row_size"), null, rows -> {
                    SettingData.setDrawerGridRow(setting, rows);
                    DeviceProfile profile = runningProfile();
                    if (profile != null) {
                        profile.allAppsPortraitGridNumRows = rows;
                        if (!profile.isLandscape) {
                            profile.allAppsNumRows = rows;
                        }
                    }
                });
    }

    /** Picks the columns of the drawer's grid (portrait). */
    void createDrawerThirdOptionNumberPickerDialog(LauncherSetting setting) {
        showNumberPickerDialog(findPreference("pref_drawer_third_option"), R.string.drawer_grid_columns, 2, 10,
                SettingData.getDrawerDefaultSize(setting, "pref_drawer_grid_cloumn_size"), null, columns -> {
                    SettingData.setDrawerGridColumn(setting, columns);
                    DeviceProfile profile = runningProfile();
                    if (profile != null) {
                        profile.allAppsPortraitGridNumCols = columns;
                        if (!profile.isLandscape) {
                            profile.allAppsNumCols = columns;
                        }
                    }
                });
    }

    /** Picks the size of the icons in folders, 50% to 150% in steps of 10%. */
    void createFolderOptionScaleNumberPickerDialog(LauncherSetting setting) {
        showScalePickerDialog(findPreference("pref_folder_option_scale"), SettingData.getFolderIconScale(setting),
                percent -> SettingData.setFolderIconScale(setting, percent / 100f));
    }

    /** Picks the largest grid a folder grows to: its rows and its columns. */
    void createMaxFolderGridNumberPickerDialog(LauncherSetting setting) {
        Preference row = findPreference("pref_max_folder_grid");
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_numberpicker, null);
        NumberPicker rows = (NumberPicker) view.findViewById(R.id.number1);
        rows.setMinValue(2);
        rows.setMaxValue(10);
        rows.setValue(SettingData.getFolderMaxGridRows(setting));
        ((TextView) view.findViewById(R.id.tx1)).setText(R.string.drawer_grid_rows);
        NumberPicker columns = (NumberPicker) view.findViewById(R.id.number2);
        columns.setMinValue(2);
        columns.setMaxValue(6);
        columns.setValue(SettingData.getFolderMaxGridColumns(setting));
        ((TextView) view.findViewById(R.id.tx2)).setText(R.string.drawer_grid_columns);
        MaterialDialog dialog = new MaterialDialog(setting);
        dialog.setTitle(row.getTitle());
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.abc_action_mode_done, v -> {
            SettingData.setFolderMaxGridRows(setting, rows.getValue());
            SettingData.setFolderMaxGridColumns(setting, columns.getValue());
            row.setSummary(rows.getValue() + " x " + columns.getValue());
            dialog.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /** The running launcher's profile, whose drawer grid the drawer lays its pages out by. */
    private static DeviceProfile runningProfile() {
        DynamicGrid grid = LauncherAppState.getInstance().getDynamicGrid();
        return grid == null ? null : grid.getDeviceProfile();
    }

    private void showScalePickerDialog(Preference row, float scale, PickedValue picked) {
        String[] percents = new String[11];
        for (int i = 0; i < percents.length; i++) {
            percents[i] = (50 + i * 10) + "%";
        }
        showNumberPickerDialog(row, R.string.pref_drawer_icon_scale_little, 5, 15, Math.round(scale * 10), percents,
                value -> picked.set(value * 10));
    }

    /** Shows one number picker for the row; Done stores the picked value and shows it as the row's summary. */
    private void showNumberPickerDialog(Preference row, int label, int min, int max, int value, String[] names,
            PickedValue picked) {
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_numberpicker, null);
        NumberPicker number = (NumberPicker) view.findViewById(R.id.number1);
        number.setMinValue(min);
        number.setMaxValue(max);
        number.setDisplayedValues(names);
        number.setValue(Math.max(min, Math.min(max, value)));
        ((TextView) view.findViewById(R.id.tx1)).setText(label);
        ((View) view.findViewById(R.id.number2).getParent()).setVisibility(View.GONE);
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(row.getTitle());
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.abc_action_mode_done, v -> {
            picked.set(number.getValue());
            row.setSummary(names != null ? names[number.getValue() - min] : String.valueOf(number.getValue()));
            dialog.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private static int percentToProgress(SeekBar seekBar, int percent) {
        return Math.max(0, Math.min(seekBar.getMax(), (percent - 50) * seekBar.getMax() / 100));
    }

    void createRestoreDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.pref_restore_default_title);
        dialog.setMessage(R.string.pref_restore_default_message);
        dialog.setPositiveButton(R.string.ok, new RestorePrefClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    void showNotificationDialog(LauncherSetting setting) {
        MaterialDialog dialog = new MaterialDialog(setting);
        dialog.setTitle(R.string.pref_desktop_show_notification_title);
        dialog.setMessage(R.string.notification_access_message);
        dialog.setPositiveButton(R.string.ok, new NotificationSettingsClickListener(setting, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /** Called once the default-launcher switch row is bound. */
    void onCursorLoaded() {
        setDefaultLauncherSummary();
    }

    /**
     * Shows a notice with one button; for request 101 the button sets the unlock pattern, then
     * opens the security and privacy settings.
     */
    static void showNoticesPrefDialog(LauncherSetting setting, int messageId, int requestCode) {
        MaterialDialog dialog = new MaterialDialog(setting);
        dialog.setMessage(messageId);
        dialog.setPositiveButton(R.string.ok, v -> {
            dialog.dismiss();
            if (requestCode == 101) {
                UnlockPatternActivity.startUnlockActivity(setting, UnlockPatternActivity.REQUEST_SET_PATTERN,
                        new Intent(setting, ABCCommonSecurityAndPrivacyPrefActivity.class), null);
            }
        });
        dialog.show();
    }
}
