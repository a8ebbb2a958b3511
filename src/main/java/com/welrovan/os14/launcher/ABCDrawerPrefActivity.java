/*
 * Builds the app-drawer settings screen and turns each preference into either a stored value or a
 * dialog that computes one. onCreate picks a light or dark preference XML and styles the list. It
 * then looks up preferences by key and attaches listeners. Grid, icon-scale and text-size rows
 * open MaterialDialogs whose Done buttons write through SettingData or PrefsStore and refresh row
 * summaries. Both grid dialogs edit the DeviceProfile held in mProfile, taken from the launcher's
 * DynamicGrid. Folder and hidden-app rows launch chooser activities whose results return through
 * onActivityResult under request codes 34 and 33, while the manual sort editor returns under 1112,
 * which reloads this screen.
 */
package com.welrovan.os14.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import android.content.ComponentName;

import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import app.common.text.util.CalendarTextUtil;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

/**
 * Drawer settings activity. Most preference fields are filled in onCreate by key lookup and stay
 * null when the loaded XML has no such key, so each layout variant may show only part of these
 * rows.
 */
public class ABCDrawerPrefActivity extends BaseSettingActivity {
    /**
     * Taken from the DynamicGrid in onCreate. The grid dialogs read its row and column counts as
     * starting values and write the confirmed counts back into it, so the summaries and later
     * dialogs see the edit without rereading storage.
     */
    DeviceProfile mProfile = null;
    Preference pref_drawer_text_size = null;
    /**
     * Kept as a field because both grid dialogs rewrite its summary after recomputing the icon
     * scale, in addition to its own seek bar dialog.
     */
    Preference pref_drawer_icon_scale = null;
    Preference pref_drawer_grid_size = null;
    private Preference pref_drawer_swipe = null;
    Preference pref_drawer_landscape_grid_size = null;
    /**
     * Enabled only while the drawer slides horizontally; both the slide-orientation listener and
     * the setup near the end of onCreate toggle it.
     */
    IconListPreference pref_drawer_transition_effect = null;
    private CheckBoxPreference pref_drawer_enable_quick_A_Z_bar = null;
    private Preference pref_drawer_folders = null;
    private IconListPreference pref_drawer_transition_animation = null;
    /**
     * Held so that picking the Light or Dark background style can push a black label color into
     * it.
     */
    ColorPickerPreference pref_drawer_icon_label_color = null;
    IconListPreference pref_drawer_bg_color_style = null;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity, such as the application context.
     */
    public static void startSettingDrawer(Context context){
        Intent intent = new Intent(context,ABCDrawerPrefActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, so returning from the order editor reloads the screen
        // whatever the result. finish followed by startActivity on the same intent rebuilds every
        // preference and summary from storage, and overridePendingTransition(0, 0) hides the swap.
        if(requestCode==1112){
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
        // Cancelled chooser results and results that carry no data change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Hidden-apps chooser result: a JSON string of the selected apps replaces the stored
        // hidden list. Any exception while storing it is swallowed, so the old list stays and the
        // screen keeps running.
        if (requestCode == 33) {
            String json_apps = data
                    .getStringExtra("intent_key_apps");
            try {
                SettingData.setHideAppsJson(this, json_apps, false);
            }catch (Exception e){
                //ignore
            }

        }else if (requestCode == 34) {
            // Folder chooser result: the picked components are rebroadcast in the same Intent
            // under the add-folder action, but only when at least one app was picked. The
            // folder-change flag is set whether or not a broadcast went out.
            ArrayList<ComponentName> apps = data
                    .getParcelableArrayListExtra("intent_key_apps");
            if (apps.size() > 0) {
                data.setAction("com.welrovan.os14.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                sendBroadcast(data);
            }
            SettingData.setDrawerFolderChange(this);
        }

    }

    /**
     * Whether premium features are unlocked. onCreate reads it to decide whether the folders row
     * gets the prime click handler, and onResume refreshes it.
     */
    private boolean isCharge = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode drives three choices below: the preference XML, the back icon and the list
        // colors.
        boolean enable = SettingData.getNightModeEnable(ABCDrawerPrefActivity.this);
        // mModel selects one of two preference layouts. Each has a dark variant, used only when
        // global night mode and the drawer's own night-mode flag are both on; with either one off
        // the light file loads.
        switch (mModel) {
            case "launcher_model_s10":
                if (enable && SettingData.getNightModeDrawer(this)){
                    addPreferencesFromResource(R.xml.abc_launcher_pref_drawer_dark);
                }else {
                    addPreferencesFromResource(R.xml.abc_launcher_pref_drawer);
                }
                break;
            default:
                if (enable && SettingData.getNightModeDrawer(this)){
                    addPreferencesFromResource(R.xml.abc_launcher_pref_drawer_dark_bak);
                }else {
                    addPreferencesFromResource(R.xml.abc_launcher_pref_drawer_bak);
                }
        }
        // The back icon swap below uses the night-mode material arrow, and otherwise a black arrow
        // only for the "launcher_model_normal" model.
        ActionBar actionBar = getActionBar();
        final int homeId = Resources.getSystem()
                .getIdentifier("up", "id", "android");
        // Since Android 5 the action bar is a Toolbar without the platform's "up" view; the
        // default back icon stays then.
        if(getString(homeId)!=null && findViewById(homeId) != null) {
            ((ImageView) findViewById(homeId)).setImageResource(
                    enable ? R.drawable.abc_ic_ab_back_material : mModel.equals("launcher_model_normal") ?
                            R.drawable.ic_arrow_back_24dp_black : R.drawable.abc_ic_ab_back_material);
        }
        if (actionBar != null) {
            actionBar.setTitle(R.string.drawer_preferences_title);
        }
        // A missing DynamicGrid ends the screen before any preference is wired, because the grid
        // dialogs and the grid summaries at the end of onCreate all read mProfile from it.
        LauncherAppState app = LauncherAppState.getInstance();
        DynamicGrid dynamicGrid = app.getDynamicGrid();
        if (dynamicGrid == null) {
            this.finish();
            return;
        }
        // Horizontal padding is cleared on both the list and its parent so rows reach the screen
        // edges. Vertical padding is kept as it was.
        ListView listView = getListView();
        if (listView != null) {
            listView.setPadding(0, listView.getPaddingTop() , 0, listView.getPaddingBottom());
            View parent = (View) listView.getParent();
            if (parent != null) {
                parent.setPadding(0, parent.getPaddingTop(), 0, parent.getPaddingBottom());
            }
            // iOS-style builds always get a 1-pixel divider and an opaque background: dark grey in
            // night mode, white otherwise. Other builds change the list only in night mode, using
            // the app's divider and background color resources.
            if(Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    listView.setDivider(this.getResources().getDrawable(R.drawable.abc_list_divider_holo_dark_ios));
                    listView.setBackgroundColor(0xff222222);
                }else{
                    listView.setDivider(this.getResources().getDrawable(R.drawable.abc_list_divider_holo_light_ios));
                    listView.setBackgroundColor(0xffffffff);
                }
                listView.setDividerHeight(1);

            }else{
                if(enable){
                    listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.divider)));
                    listView.setDividerHeight(1);
                    listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.background)));
                }
            }

        }
        // Read once here for the folders row setup; onResume keeps the field current afterwards.
        isCharge = AppUtil.isFeatureUnlock(this);
        mProfile = dynamicGrid.getDeviceProfile();

        // The swipe row is kept only in iOS-style builds that are not OS14 builds; in every other
        // build it is removed from the screen.
        pref_drawer_swipe = findPreference("pref_drawer_swipe");
        if(pref_drawer_swipe!=null) {
            if(Utilities.IS_IOS_LAUNCHER && !Utilities.IS_OS14_LAUNCHER) {
                // Mirrors the checkbox into the swipe-up gesture setting: checked stores action
                // "4", unchecked "11". Returning true lets the checkbox persist its own boolean as
                // well, so both settings change together.
                pref_drawer_swipe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        SettingData.setGuestureAction(ABCDrawerPrefActivity.this, "pref_guesture_swipe_up",
                                (Boolean) newValue ? "4" : "11");
                        return true;
                    }
                });
            }else{
                this.getPreferenceScreen().removePreference(pref_drawer_swipe);
            }
        }

        // Portrait grid size: clicking opens a two-picker dialog for rows and columns.
        pref_drawer_grid_size = findPreference("pref_drawer_grid_size");
        if (pref_drawer_grid_size != null) {
            pref_drawer_grid_size
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            final ABCDrawerPrefActivity activity = ABCDrawerPrefActivity.this;
                            LayoutInflater inflater = activity
                                    .getLayoutInflater();
                            View v = inflater.inflate(R.layout.alert_dialog_numberpicker, null);
                            final NumberPicker number1 = (NumberPicker) v
                                    .findViewById(R.id.number1);
                            if(isNightMode){
                                Utilities.setNumberPickerTextColor(number1,Color.WHITE);
                            }
                            // Both pickers accept 2 to 10 and open on the profile's current
                            // portrait rows and columns.
                            number1.setMaxValue(10);
                            number1.setMinValue(2);
                            number1.setValue(mProfile.allAppsPortraitGridNumRows);
                            ((TextView)v.findViewById(R.id.tx1)).setText(R.string.drawer_grid_rows);
                            final NumberPicker number2 = (NumberPicker) v
                                    .findViewById(R.id.number2);
                            if(isNightMode){
                                Utilities.setNumberPickerTextColor(number2,Color.WHITE);
                            }
                            number2.setMaxValue(10);
                            number2.setMinValue(2);
                            number2.setValue(mProfile.allAppsPortraitGridNumCols);
                            ((TextView)v.findViewById(R.id.tx2)).setText(R.string.drawer_grid_columns);
                            final MaterialDialog alertDialog = new MaterialDialog(
                                    activity);
                            alertDialog
                                    .setTitle(R.string.alert_dialog_grid_size_title);
                            alertDialog.setContentView(v);
                            alertDialog.setPositiveButton(
                                    R.string.abc_action_mode_done,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The confirmed size goes to three places: the shared
                                            // profile, so the summary and the next dialog see it;
                                            // SettingData for the row count; and PrefsStore for
                                            // the column count under its own key.
                                            int row = number1.getValue();
                                            int cloumn = number2.getValue();
                                            mProfile.allAppsPortraitGridNumRows = number1.getValue();
                                            mProfile.allAppsPortraitGridNumCols = number2.getValue();
                                            SettingData
                                                    .setDrawerGridRow(
                                                            activity,
                                                            number1.getValue());
                                            PrefsStore.getInstance(activity).putInt(PrefsStore.getPrefsName(activity), "pref_drawer_grid_cloumn_size", number2.getValue());
                                            // These stored defaults are the baseline grid. Growing
                                            // past either one shrinks drawer items; staying at or
                                            // below both resets the item scale to 1.
                                            int defaultValuePort = SettingData.getDrawerDefaultSize(activity,
                                                    "pref_drawer_grid_row_sizepref_default_size");
                                            int defaultValueCloumnPort = SettingData.getDrawerDefaultSize(activity,
                                                    "pref_drawer_grid_cloumn_sizepref_default_size");
                                            float scale = 1f;
                                            // When either count exceeds its default, the scale
                                            // comes from the rows if the grid grew relatively
                                            // taller, meaning row minus column is at least the
                                            // default difference, and from the columns otherwise.
                                            // Example with defaults 5 x 4: a 6 x 5 grid has
                                            // difference 1 >= 1, so scale = 5 / 6 / 1.4 ≈ 0.595; a
                                            // 5 x 6 grid has -1 < 1, so scale = 4 / 6 ≈ 0.667.
                                            if((row > defaultValuePort) ||(cloumn > defaultValueCloumnPort)) {
                                                scale = (row-cloumn) >= (defaultValuePort-defaultValueCloumnPort) ? (float) defaultValuePort / row / 1.4f : (float) defaultValueCloumnPort / cloumn;
                                                SettingData.setDrawerItemScaleSize(activity,(scale));
                                            }else{
                                                scale = 1f;
                                                SettingData.setDrawerItemScaleSize(activity,(scale));
                                            }

                                            // The icon scale is the item scale times 1.4, capped
                                            // at 1. Continuing the example, 0.595 gives icon scale
                                            // 0.833 and summary 83%, and 0.667 gives 0.933 and
                                            // 93%. An unscaled grid gives 1.4, which is capped to
                                            // 1 and shown as 100%.
                                            if(scale * 1.4f <1) {
                                                SettingData.setDrawerIconScalePort(getApplicationContext(), scale * 1.4f);
                                                pref_drawer_icon_scale.setSummary((int)(scale * 140f) + "%");
                                            }
                                            else {
                                                SettingData.setDrawerIconScalePort(getApplicationContext(), 1f);
                                                pref_drawer_icon_scale.setSummary("100%");
                                            }
                                            pref_drawer_grid_size
                                                    .setSummary(row
                                                            + " x "
                                                            + cloumn);
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.setNegativeButton(
                                    R.string.cancel, null);
                            alertDialog.show();
                            // The dialog does the work; returning false lets the framework go on
                            // with its default click handling.
                            return false;
                        }
                    });
        }
        // Landscape grid size: same dialog and 2 to 10 range as portrait, but it stores through
        // the landscape setters and compares against fixed limits of 3 rows and 6 columns instead
        // of stored defaults.
        pref_drawer_landscape_grid_size = findPreference("pref_drawer_landscape_grid_size");
        if (pref_drawer_landscape_grid_size != null) {
            pref_drawer_landscape_grid_size
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            final ABCDrawerPrefActivity activity = ABCDrawerPrefActivity.this;
                            LayoutInflater inflater = activity
                                    .getLayoutInflater();
                            View v = inflater.inflate(R.layout.alert_dialog_numberpicker, null);
                            final NumberPicker number1 = (NumberPicker) v
                                    .findViewById(R.id.number1);
                            if(isNightMode){
                                Utilities.setNumberPickerTextColor(number1,Color.WHITE);
                            }
                            number1.setMaxValue(10);
                            number1.setMinValue(2);
                            number1.setValue(mProfile.allAppsLandscapeGridNumRows);
                            ((TextView)v.findViewById(R.id.tx1)).setText(R.string.drawer_grid_rows);
                            final NumberPicker number2 = (NumberPicker) v
                                    .findViewById(R.id.number2);
                            if(isNightMode){
                                Utilities.setNumberPickerTextColor(number2,Color.WHITE);
                            }
                            number2.setMaxValue(10);
                            number2.setMinValue(2);
                            number2.setValue(mProfile.allAppsLandscapeGridNumCols);
                            ((TextView)v.findViewById(R.id.tx2)).setText(R.string.drawer_grid_columns);

                            final MaterialDialog alertDialog = new MaterialDialog(
                                    activity);
                            alertDialog
                                    .setTitle(R.string.alert_dialog_grid_size_title_land);
                            alertDialog.setContentView(v);

                            alertDialog.setPositiveButton(
                                    R.string.abc_action_mode_done,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Like the portrait handler, the confirmed counts go
                                            // to the profile, SettingData for rows and PrefsStore
                                            // for columns under the landscape key.
                                            int row = number1.getValue();
                                            int cloumn = number2.getValue();
                                            mProfile.allAppsLandscapeGridNumRows = number1.getValue();
                                            mProfile.allAppsLandscapeGridNumCols = number2.getValue();
                                            SettingData
                                                    .setDrawerLandscapeGridRow(
                                                            activity,
                                                            number1.getValue());
                                            PrefsStore.getInstance(activity).putInt(PrefsStore.getPrefsName(activity), "pref_drawer_landscape_grid_cloumn_size", number2.getValue());

                                            float scale = 1f;
                                            // Rows decide when row + 3 >= column, columns
                                            // otherwise. Example: 7 x 5 exceeds 3 rows and 10 >=
                                            // 5, so scale = 3 / 7 / 1.4 ≈ 0.306, giving icon scale
                                            // ≈ 0.429 and summary 42%. A 3 x 8 grid exceeds 6
                                            // columns and 6 < 8, so scale = 6 / 8 = 0.75, whose
                                            // icon scale 1.05 is capped to 1 and shown as 100%.
                                            if((row > 3) ||(cloumn > 6)) {
                                                if (row + 3 >= cloumn) {
                                                    scale = 3f / row / 1.4f;
                                                } else {
                                                    scale = 6f / cloumn;
                                                }
                                                SettingData.setDrawerItemScaleSizeLand(activity,(scale));
                                            }else{
                                                SettingData.setDrawerItemScaleSizeLand(activity,(scale));
                                            }

                                            // Same 1.4 factor and cap at 1 as in portrait. The
                                            // shared icon-scale row's summary is set to this
                                            // landscape result.
                                            if(scale * 1.4f <1) {
                                                SettingData.setDrawerIconScaleLand(getApplicationContext(), scale * 1.4f);
                                                pref_drawer_icon_scale.setSummary((int)(scale * 140f) + "%");
                                            }
                                            else {
                                                SettingData.setDrawerIconScaleLand(getApplicationContext(), 1f);
                                                pref_drawer_icon_scale.setSummary("100%");
                                            }
                                            pref_drawer_landscape_grid_size
                                                    .setSummary(row
                                                            + " x "
                                                            + cloumn);
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.setNegativeButton(
                                    R.string.cancel, null);
                            alertDialog.show();
                            return false;
                        }
                    });
        }

        // Only its enabled state is managed here, by the slide-orientation listener and the setup
        // near the end of onCreate.
        pref_drawer_transition_effect = (IconListPreference) findPreference("pref_drawer_transition_effect");

        // The A-Z bar and app-suggestion rows only log a click event; returning true lets each
        // checkbox save its new value unchanged.
        pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");
        if(pref_drawer_enable_quick_A_Z_bar!=null){
            pref_drawer_enable_quick_A_Z_bar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MobclickAgent.onEvent(getApplicationContext(),"click_enable_a-z");
                    return true;
                }
            });
        }
        //ENABLE APP SUGGESTIONS
        Preference  enableSuggestions = findPreference("pref_drawer_enable_app_suggestions");
        if(enableSuggestions!=null){
            enableSuggestions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MobclickAgent.onEvent(getApplicationContext(),"click_enable_app_suggestion");
                    return true;
                }
            });
        }
        //sort second
        Preference pref_sort_second = findPreference("pref_apps_sort_new_second");
        if(pref_sort_second!=null){
            pref_sort_second.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Every choice is logged with its value before deciding whether it is stored
                    // here.
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_drawer_setting_sorting_para", (String) newValue);
                    // "By hand" opens the order editor, whose Save stores this choice; 1112
                    // reloads this screen when it returns.
                    if ("3".equals(newValue)) {
                        startActivityForResult(new Intent(ABCDrawerPrefActivity.this, DraggableGridViewPagerTestActivity.class), 1112);
                        // Returning false keeps the previous choice on screen until the reload
                        // triggered by 1112 shows what the editor saved.
                        return false;
                    }
                    return true;
                }
            });
        }

        // iOS-style builds drop the folders row from the "pref_drawer_operation" group. The field
        // stays set, so the prime setup and the summary at the end of onCreate still act on the
        // detached row.
        pref_drawer_folders = findPreference("pref_drawer_folders");
        if (pref_drawer_folders != null) {
            if(Utilities.IS_IOS_LAUNCHER){
                PreferenceGroup pg = (PreferenceGroup) findPreference("pref_drawer_operation");
                if(pg!=null){
                    pg.removePreference(pref_drawer_folders);
                }
            }else {
                pref_drawer_folders.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Starts the chooser with no preselected apps and the folder name as
                        // title. Its result returns under 34 and becomes a folder broadcast in
                        // onActivityResult.
                        ABCChoseAppsActivity
                                .startActivityForComponentNameResult(
                                        ABCDrawerPrefActivity.this,
                                        new ArrayList<ComponentName>(),
                                        getString(R.string.folder_name), 34);
                        return false;
                    }
                });
            }
        }
        Preference pref_hide_apps = findPreference("pref_hide_apps");
        if (pref_hide_apps != null) {
            pref_hide_apps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Non-iOS builds edit the hidden list in the chooser, seeded with the current
                    // JSON and answered under 33. iOS-style builds open the hidden-apps screen
                    // directly, or first ask for the unlock pattern when hidden-app locking is on
                    // and a pattern string is stored; an empty pattern counts as none.
                    if(!Utilities.IS_IOS_LAUNCHER) {
                        ABCChoseAppsActivity.startActivityForJsonResult(
                                ABCDrawerPrefActivity.this,
                                SettingData.getHideAppsJson(ABCDrawerPrefActivity.this),
                                getString(R.string.pref_hide_apps_title), 33);
                    }else{
                        Context context = ABCDrawerPrefActivity.this;
                        if (SettingData.getCommonLockHiddenApp(context)
                                && !TextUtils.isEmpty(SettingData
                                .getCommonChangeUnlockPattern(context))) {
                            UnlockPatternActivity.startUnlockActivity(context,
                                    1101, null,null);
                        } else {
                            HideAppsShowActivity.startActivity(ABCDrawerPrefActivity.this,
                                    1001);
                        }
                        // Analytics failures are swallowed so logging cannot break the click.
                        try {
                            AnalyticsUtil.logEvent(context,"DrawerMenu", "hideApp");
                        } catch (Exception e) {
                        }
                    }
                    return false;
                }
            });
        }

        // Any value other than "Horizontal" disables the transition effect row. Returning true
        // lets the list preference store the new orientation.
        DialogPreference pref_drawer_slide_orientation = (IconListPreference) findPreference("pref_drawer_slide_orientation");
        if (pref_drawer_slide_orientation != null) {
            pref_drawer_slide_orientation
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {
                            boolean isHorizontal = newValue.toString().equals("Horizontal");
                            pref_drawer_transition_effect.setEnabled(isHorizontal);
                            return true;
                        }
                    });
        }
        pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
        if(pref_drawer_transition_animation!=null){
            // Writes the chosen animation through SettingData and logs it; returning true also
            // lets the list preference save the value under its own key.
            pref_drawer_transition_animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String value = (String) newValue;
                    SettingData.setDrawerTransitionAnimation(ABCDrawerPrefActivity.this,value);
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_drawer_setting_trans_ani_para", value);
                    return true;
                }
            });
        }
        // Used only by the background-style listener to reset the label color.
        pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");

        //IconScaleSeekBar
        pref_drawer_icon_scale = (Preference) findPreference("pref_drawer_icon_scale");
        // The summary shows the current orientation's icon scale as a whole percent, so a stored
        // 0.85 reads 85%.
        if(pref_drawer_icon_scale!=null){
            Configuration orientation = LauncherApplication.getContext().getResources().getConfiguration();
            boolean isLandscape = orientation.orientation == Configuration.ORIENTATION_LANDSCAPE;
            final float value = isLandscape ? SettingData.getDrawerIconScaleLand(LauncherApplication.getContext()) :
                    SettingData.getDrawerIconScalePort(LauncherApplication.getContext());
            CalendarTextUtil.setSummary((int)(value*100f),"%",pref_drawer_icon_scale);
            pref_drawer_icon_scale
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            final ABCDrawerPrefActivity activity = ABCDrawerPrefActivity.this;
                            LayoutInflater inflater = activity
                                    .getLayoutInflater();
                            View v = inflater.inflate(R.layout.alert_dialog_seekbar, null);
                            final IconScaleSeekBar seekBar = (IconScaleSeekBar) v.findViewById(R.id.seekbar);
                            seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seek_progress_icon_scale));
                            seekBar.setOffsetXY(0,4);
                            final TextView textView = (TextView) v.findViewById(R.id.tx_icon_scale_alpha);

                            // The dialog is built only when the click comes from this row itself.
                            if ((preference == pref_drawer_icon_scale)) {
                                int alphaPercentage;
                                Configuration orientation = LauncherApplication.getContext().getResources().getConfiguration();
                                boolean isLandscape = orientation.orientation == Configuration.ORIENTATION_LANDSCAPE;
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getContext());
                                final float value = isLandscape ? sp.getFloat("drawer_item_scale_size_land", 1f) :
                                        sp.getFloat("drawer_item_scale_size", 1f);
                                if(isLandscape) {
                                    alphaPercentage = (int) (100 *(SettingData.getDrawerIconScaleLand(activity)));
                                }else{
                                    alphaPercentage = (int) (100 *(SettingData.getDrawerIconScalePort(activity)));
                                }
                                // The bar spans 0 to 100 and maps to 40% through 140% by adding
                                // 40. A stored scale of 0.85 opens at position 45. A stored value
                                // under 0.4 gives a negative position, which SeekBar clamps to 0.
                                seekBar.setMax(100);
                                textView.setText(alphaPercentage + "%");
                                seekBar.setProgress((alphaPercentage-40));
                                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar arg0, int arg1,
                                                                  boolean arg2) {
                                        // The label follows the bar as position plus 40 percent,
                                        // so position 60 reads 100%.
                                        Configuration orientation = LauncherApplication.getContext().getResources().getConfiguration();
                                        boolean isLandscape = orientation.orientation == Configuration.ORIENTATION_LANDSCAPE;
                                        final float value = isLandscape ? SettingData.getDrawerItemScaleSizeLand(LauncherApplication.getContext()) :
                                                SettingData.getDrawerItemScaleSize(LauncherApplication.getContext());
                                        if (mDrawerIconSize != arg1) {
                                            arg0.setProgress(arg1);
                                            textView.setText((arg1 + 40) + "%");
                                        }
                                        textView.setText((arg1 + 40) + "%");
                                    }
                                });
                                final MaterialDialog alertDialog = new MaterialDialog(
                                        activity);
                                alertDialog
                                        .setTitle(R.string.pref_drawer_icon_scale_little);
                                alertDialog.setContentView(v);
                                alertDialog.setPositiveButton(R.string.abc_action_mode_done, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // On Done the position converts back as (progress + 40) /
                                        // 100 and is saved for the orientation the activity is in
                                        // at that moment; position 60 stores 1.0. Cancel leaves
                                        // the stored scale and summary as they were.
                                        if (preference == pref_drawer_icon_scale) {
                                            boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                            if (isLandscape)
                                                SettingData.setDrawerIconScaleLand(activity, (float) ((seekBar.getProgress() + 40) / 100.0));
                                            else
                                                SettingData.setDrawerIconScalePort(activity, (float) ((seekBar.getProgress() + 40) / 100.0));
                                        }
                                        preference.setSummary((seekBar.getProgress() + 40) + "%");
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setNegativeButton(R.string.cancel, null);
                                alertDialog.show();
                            }
                            return false;
                        }
                    });
        }

        // Stored text size as a percent. Values from 101 to 105 are shown as 100%, so a stored
        // 1.03 reads 100%.
        pref_drawer_text_size = (Preference) findPreference("pref_drawer_text_size");
        if(pref_drawer_text_size!=null) {
            int value = (int)(SettingData.getDrawerTextSize(ABCDrawerPrefActivity.this) * 100f);
            int integer = (value>100 && value<=105)?100:value;
            CalendarTextUtil.setSummary(integer,"%",pref_drawer_text_size);
            pref_drawer_text_size
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            final ABCDrawerPrefActivity activity = ABCDrawerPrefActivity.this;
                            LayoutInflater inflater = (activity)
                                    .getLayoutInflater();
                            View v = inflater.inflate(R.layout.alert_dialog_seekbar_jrdesign, null);
                            final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar);
                            seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seek_progress_text));
                            // The stored size picks the start position: each 10% band from 60% to
                            // 140% maps to one of mTitlePart steps of the bar's maximum. With a
                            // maximum of 800 and 8 steps, 100% starts at 400 and 125% at 700,
                            // while anything at or below 60% starts at 0.
                            int alphaPercentage = (int) (SettingData.getDrawerTextSize(activity) * 100);
                            // Values above 140% are passed to the seek bar unchanged
                            int startProgress = alphaPercentage;
                            if(alphaPercentage<=60){
                                startProgress = 0;
                            }else if(alphaPercentage > 60 && alphaPercentage <=70){
                                startProgress = seekBar.getMax() / mTitlePart;
                            }else if(alphaPercentage > 70 && alphaPercentage <=80){
                                startProgress = seekBar.getMax() * 2 / mTitlePart;
                            }else if(alphaPercentage > 80 && alphaPercentage <=90){
                                startProgress = seekBar.getMax() * 3 / mTitlePart;
                            }else if(alphaPercentage > 90 && alphaPercentage <=100){
                                startProgress = seekBar.getMax() * 4 / mTitlePart;
                            }else if(alphaPercentage > 100 && alphaPercentage <=110){
                                startProgress = seekBar.getMax() * 5 / mTitlePart;
                            }else if(alphaPercentage > 110 && alphaPercentage <=120){
                                startProgress = seekBar.getMax() * 6 / mTitlePart;
                            }else if(alphaPercentage > 120 && alphaPercentage <=130){
                                startProgress = seekBar.getMax() * 7 / mTitlePart;
                            }else if(alphaPercentage > 130 && alphaPercentage <=140){
                                startProgress = seekBar.getMax();
                            }
                            seekBar.setProgress(startProgress);
                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onProgressChanged(SeekBar arg0, int arg1,
                                                              boolean arg2) {
                                    // touch_grid_size is one step of the bar, and the position
                                    // rounds to the nearest step. With a maximum of 800 a step is
                                    // 100, so 430 snaps to 400 and 460 to 500. Results within half
                                    // a step of either end become 0 or the maximum. The snapped
                                    // setProgress fires this listener again, and the equality
                                    // check with mDrawerTitleSize stops that second call from
                                    // snapping again.
                                    int tar = 0;
                                    if (mDrawerTitleSize != arg1) {
                                        int touch_grid_size=arg0.getMax()/mTitlePart;

                                        int progress  = arg0.getProgress();
                                        // snap to the nearest step
                                        int step = progress / touch_grid_size;
                                        if(progress % touch_grid_size>= (touch_grid_size/2)){
                                            step++;
                                        }
                                        tar =  arg0.getMax() * step / mTitlePart;
                                        if(tar<=touch_grid_size/2){
                                            tar = 0;
                                        }else if(tar > arg0.getMax() - touch_grid_size/2 ){
                                            tar = arg0.getMax();
                                        }
                                        mDrawerTitleSize = tar;
                                        arg0.setProgress(mDrawerTitleSize);
                                    }

                                }
                            });
                            final MaterialDialog alertDialog = new MaterialDialog(
                                    activity);
                            alertDialog
                                    .setTitle(R.string.alert_dialog_desktop_text_size_title);
                            alertDialog.setContentView(v);
                            alertDialog.setPositiveButton(R.string.abc_action_mode_done, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Done maps the position to 60% through 140% in 10% steps,
                                    // with band edges halfway between steps, so a position k steps
                                    // from 0 gives 60 + 10k. With a step of 100, position 400
                                    // stores 1.0 and 700 stores 1.3.
                                    int touch_grid_size=seekBar.getMax()/mTitlePart;
                                    int progress =  seekBar.getProgress();
                                    int fontsize = progress;
                                    if(progress >=0 && progress <= touch_grid_size/2){
                                        fontsize = 60;
                                    }
                                    else  if(progress > touch_grid_size/2 && progress <= 3*touch_grid_size/2){
                                        fontsize = 70;
                                    }
                                    else  if(progress > 3*touch_grid_size/2 && progress <= 5*touch_grid_size/2){
                                        fontsize = 80;
                                    }
                                    else  if(progress > 5*touch_grid_size/2 && progress <= 7*touch_grid_size/2){
                                        fontsize = 90;
                                    }
                                    else  if(progress > 7*touch_grid_size/2 && progress <= 9*touch_grid_size/2){
                                        fontsize = 100;
                                    }
                                    else  if(progress > 9*touch_grid_size/2 && progress <= 11*touch_grid_size/2){
                                        fontsize = 110;
                                    }
                                    else  if(progress > 11*touch_grid_size/2 && progress <= 13*touch_grid_size/2){
                                        fontsize = 120;
                                    }
                                    else  if(progress > 13*touch_grid_size/2 && progress <= 15*touch_grid_size/2){
                                        fontsize = 130;
                                    }else  if(progress >15*touch_grid_size/2 && progress <= seekBar.getMax()){
                                        fontsize = 140;
                                    }
                                    SettingData
                                            .setDrawerTextSize(activity,
                                                    (float) (fontsize / 100.0) );
                                    // The summary shows the stored percent; Cancel leaves both the
                                    // size and the summary unchanged.
                                    pref_drawer_text_size.setSummary(fontsize
                                            + "%");
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setNegativeButton(R.string.cancel, null);
                            alertDialog.show();
                            return false;
                        }
                    });
        }
        // Background style: the preview starts at the stored drawer background color.
        if((pref_drawer_bg_color_style = (IconListPreference) findPreference("pref_drawer_bg_color_style"))!=null){
            int color = SettingData.getDrawerBgColor(ABCDrawerPrefActivity.this);
            pref_drawer_bg_color_style.setmPreviewColor(color);
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final CharSequence text = (CharSequence) newValue;
                    // Each named style maps to a fixed color. Dark keeps the starting value, so it
                    // stores the same color as Default. Light and Dark also force a black icon
                    // label color through the label picker.
                    int color = 0x60000000;
                    if (TextUtils.equals("Default", text)) {
                        color = 0x60000000;
                    } else if (TextUtils.equals("Light", text)) {
                        color = 0xfff2f2f2;
                        pref_drawer_icon_label_color.onColorChanged(0xff000000);
                    } else if (TextUtils.equals("Dark", text)) {
                        pref_drawer_icon_label_color.onColorChanged(0xff000000);
                    } else if (TextUtils.equals("Transparent", text)) {
                        color = 0x00ffffff;
                    } else if (TextUtils.equals("Blur wallpaper", text)) {
                        color = 0xff000000;
                    } else {
                        // Any other name opens a color picker seeded with the stored custom color.
                        // White is stored below right away; only when the picker reports a new
                        // color does its listener save that color as both drawer and icon
                        // background and refresh the preview.
                        int bgColor = SettingData.getDrawerCustomBgColor(ABCDrawerPrefActivity.this);
                        color = Color.WHITE;
                        ColorPickerPreference bgPreference = new ColorPickerPreference(ABCDrawerPrefActivity.this);
                        bgPreference.setKey("pref_drawer_bg_color");
                        bgPreference.setHexValueEnabled(true);
                        bgPreference.setAlphaSliderEnabled(true);
                        bgPreference.onColorChanged(bgColor);
                        bgPreference.showDialog();
                        bgPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                Integer bgValue = (Integer) newValue;
                                SettingData.setDrawerIconBgColor(ABCDrawerPrefActivity.this, bgValue);
                                SettingData.setDrawerBgColor(ABCDrawerPrefActivity.this, bgValue);
                                if (pref_drawer_bg_color_style != null){
                                    pref_drawer_bg_color_style.setmPreviewColor(bgValue);
                                    pref_drawer_bg_color_style.refreshPreviewColor();
                                }
                                return true;
                            }
                        });
                    }
                    // Returning true lets the list preference store the chosen style name. The
                    // color is the preview's and the drawer's (Custom: the picked one, once OK'd).
                    if (pref_drawer_bg_color_style != null) {
                        pref_drawer_bg_color_style.setmPreviewColor(color);
                    }
                    SettingData.setDrawerBgColor(ABCDrawerPrefActivity.this, color);
                    return true;
                }
            });
        }
        // Only while features are locked does the folders row get the prime click handler; the
        // prime layout is applied either way.
        if (!isCharge)
            LauncherSetting.setupPrimePreferenceClick(this,pref_drawer_folders);
        
        LauncherSetting.setupPrimePreferenceLayout(pref_drawer_folders);
        
        // Initial enabled state matches the slide-orientation listener: only a stored "Horizontal"
        // enables the effect row.
        pref_drawer_transition_effect
                .setEnabled("Horizontal".equals(SettingData.getDrawerOrientation(this)));

        // The A-Z bar row is always enabled here, whatever the XML declared.
        if (pref_drawer_enable_quick_A_Z_bar != null) {
            pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
        }
        // Grid summaries come from the profile counts, the same values the grid dialogs open with.
        pref_drawer_grid_size
                .setSummary(mProfile.allAppsPortraitGridNumRows
                        + " x "
                        + mProfile.allAppsPortraitGridNumCols);
        pref_drawer_landscape_grid_size.setSummary(mProfile.allAppsLandscapeGridNumRows
                        + " x "
                        + mProfile.allAppsLandscapeGridNumCols);
        
        if (pref_drawer_folders != null) {
        	pref_drawer_folders.setSummary(R.string.pref_drawer_folder_summary);
        }
        // Shows the Up arrow without the app icon; onOptionsItemSelected answers it by finishing.
        final ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }
    }
    /**
     * Compared with each new position in the icon-scale bar listener.
     */
    int mDrawerIconSize = 0;
    /**
     * Last snapped text-size position. It guards the snapping listener against acting on its own
     * setProgress call, and as a field it carries over between dialogs.
     */
    int mDrawerTitleSize = 0;
    /**
     * Number of text-size steps; the bar gets 9 snap points, 60% through 140% in 10% steps.
     */
    int mTitlePart = 8;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen instead of navigating to a parent activity.
        switch (item.getItemId()) { // Respond to the action bar's Up/Home
            // button
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed each time the screen returns to the front, so the field reflects the current
        // unlock state.
        isCharge = AppUtil.isFeatureUnlock(this);
    }
}
