/*
 * Lets the user pick one app from the launcher's app list in a single-choice radio list and saves
 * it through SettingData as a "package;class;title;" entry. startActivity stores its checkPkgs
 * argument in a static field that serves as the intent extra key and later as the switch passed to
 * SettingData, so onCreate and saveToPref rely on it having run first. onCreate parses the
 * previous entry into selection keys, then copies and sorts the app list and binds
 * SelectorAdapter. Row taps go to ItemClick, which replaces the selection and rebinds, and getView
 * records the checked row's title for saveToPref.
 */
package com.welrovan.os14.launcher.hide;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.BaseThemeActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.WordLocaleUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ABCChoseNotificationAppActivity extends BaseThemeActivity {

    Drawable mDefaultDrawable;
    LauncherModel mModel;
    /**
     * The sorted copy the adapter shows; onDestroy clears and nulls it, after which the adapter
     * reports zero rows.
     */
    ArrayList<AppInfo> mApps;
    private String mOldPkgs = null;
    private ListView mListView;
    /**
     * Keys of the form "package;class;". After onCreate there is one key per parsed triple; after
     * any ItemClick there is at most one, and an empty list means the default row is chosen.
     */
    ArrayList<String> mSelectPkgs = new ArrayList<>();
    private SelectorAdapter mAppAdapter;
    private Toast toast;
    /**
     * Title of the row last bound as checked in getView; saveToPref appends it to the saved entry.
     */
    private String isCheckTitle = null;
    /**
     * Static, so it is shared by every instance and holds the value from the latest startActivity
     * call.
     */
    private static String SWITCH_CHOSE_NOTIFICATION_APP;

    public static void startActivity(Context context, String choseSwitch, String checkPkgs) {
        final Intent intent = new Intent(context,
                ABCChoseNotificationAppActivity.class);
        // The static is set before putExtra because its value becomes the extra's key.
        SWITCH_CHOSE_NOTIFICATION_APP = checkPkgs;
        intent.putExtra(SWITCH_CHOSE_NOTIFICATION_APP, choseSwitch);
        // If the first start throws, for example when starting from a non-activity context, the
        // intent is retried with FLAG_ACTIVITY_NEW_TASK; a second failure propagates to the
        // caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // retry as a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private LinearLayout mButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_private_activity_chose_app_notification);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LauncherAppState app = LauncherAppState.getInstance();
        mModel = app.getModel();
        mDefaultDrawable = app.getIconCache().getFullResDefaultActivityIcon();
        // Read with the same static key startActivity used; a missing extra gives null, and then
        // nothing is preselected.
        mOldPkgs = getIntent().getStringExtra(SWITCH_CHOSE_NOTIFICATION_APP);
        mListView = (ListView)findViewById(R.id.listview);
        mButtonLayout = (LinearLayout)findViewById(R.id.FooterLayout);

        mSelectPkgs.clear();

        if (null!=mOldPkgs&&!mOldPkgs.isEmpty()) {
            // The stored entry is a run of package;class;title; triples, so each step of three
            // keeps the first two fields as a key. Example: "com.a;com.a.Main;Mail;" splits into
            // three fields, because split drops the trailing empty one, and yields the key
            // "com.a;com.a.Main;".
            String[] array = mOldPkgs.split(";");
            int count = array.length;
            for (int n = 0; n < count; n += 3) {
                String key = array[n]+";"+array[n+1]+";";
                mSelectPkgs.add(key);
            }
        }

        mButtonLayout.setVisibility(View.VISIBLE);

        Button installButton = (Button)findViewById(R.id.abc_private_install_button);
        // Outside night mode and with the inherited launcher model "launcher_model_normal", the
        // confirm button gets a light grey background and dark text; otherwise the layout's
        // styling stays.
        if(!isNightMode && TextUtils.equals(launcherModel,"launcher_model_normal")){
            installButton.setBackgroundColor(0xffd6d7d7);
            installButton.setTextColor(0xff1c1c1c);
        }

        installButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The activity finishes even when saveToPref writes nothing or catches an
                // exception.
                saveToPref();
                finish();
            }
        });

        Button cancelButton = (Button)findViewById(R.id.button_del);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // get the app list.
        final ArrayList<AppInfo> list;
        // ArrayList.clone makes a shallow copy, so sorting and the clear in onDestroy change only
        // this list and not the model's list, while the AppInfo objects are shared.
        list = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();
        final ArrayList<AppInfo> apps = list;
        Launcher.hideAndPfolderAppIfNeeds(ABCChoseNotificationAppActivity.this, list);
        // sort
        Collections.sort(apps, new Comparator<AppInfo>() {
            private boolean isDefault(CharSequence title) {
                return title.equals(getString(R.string.package_default_title));
            }

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                // Resulting order: the default-title row first, then selected apps, then the rest
                // by first-letter key, with the component name breaking ties. When lhs is the
                // default row the method returns -1 even if rhs is too, and a null on either side
                // compares equal.
                if (lhs != null && rhs != null) {
                    if (!isDefault(lhs.title)) {
                        if (isDefault(rhs.title)) {
                            return 1;
                        }
                        Collator collator = Collator.getInstance();
                        boolean containLeft = false;
                        boolean containRight = false;
                        // Membership is tested only when there is a selection; with none, every
                        // pair falls through to the alphabetical branch.
                        if(mSelectPkgs!=null&&!mSelectPkgs.isEmpty()){
                            containLeft = (mSelectPkgs.indexOf(getSelectPkgs(lhs)))>-1;
                            containRight = (mSelectPkgs.indexOf(getSelectPkgs(rhs)))>-1;
                        }

                        if (containLeft && !containRight) {
                            return -1;
                        } else if (containRight && !containLeft) {
                            return 1;
                        } else {
                            // titles not starting with a Latin letter are compared by their first letter
                            String lhsFirst = lhs.title.toString().trim();
                            // An empty trimmed title is kept as is. A title whose first character
                            // is not a Latin letter is replaced by what getFirstLetter returns;
                            // otherwise the whole trimmed title is compared, so "Zoom" against
                            // "Apps" compares the full strings.
                            if (lhsFirst.length() == 0) {

                            } else if (!lhsFirst.substring(0, 1).matches("[a-zA-Z]+")) {
                                lhsFirst = WordLocaleUtils.getIntance().getFirstLetter(lhsFirst);
                            }

                            String rhsFirst = rhs.title.toString().trim();
                            if (rhsFirst.length() == 0) {

                            } else if (!rhsFirst.substring(0, 1).matches("[a-zA-Z]+")) {
                                rhsFirst = WordLocaleUtils.getIntance().getFirstLetter(rhsFirst);
                            }

                            // Collator.getInstance orders by the current default locale; on equal
                            // keys componentName.compareTo keeps the order deterministic, for
                            // instance for two titles mapped to the same first letter.
                            int result = collator.compare(lhsFirst, rhsFirst);
                            if (result == 0) {
                                result = lhs.componentName.compareTo(rhs.componentName);
                            }
                            return result;
                        }
                    }
                    return -1;
                }
                return 0;
            }
        });
        mApps = apps;
        mAppAdapter = new SelectorAdapter();
        mListView.setAdapter(mAppAdapter);
    }

    @SuppressLint("ShowToast")
    protected void saveToPref() {
        // Read at save time, so it is whatever the latest startActivity call stored.
        String changeSwitch = SWITCH_CHOSE_NOTIFICATION_APP;
        try {
            String saveCheckPkgs = null;

            // Saving needs a checked, non-default title from getView and a non-empty selection,
            // and only the first key is used. Example: the key "com.a;com.a.Main;" with title
            // "Mail" becomes "com.a;com.a.Main;Mail;", the same triple format onCreate parses.
            if(this.isCheckTitle != null && !this.isCheckTitle.isEmpty() && !this.isDefault(this.isCheckTitle) && this.mSelectPkgs != null && !this.mSelectPkgs.isEmpty() && this.mSelectPkgs.size() != 0 ) {
                String[] array = this.mSelectPkgs.get(0).split(";");
                saveCheckPkgs = array[0] + ";" + array[1] + ";" + isCheckTitle + ";";
            }
            // Nothing is written when no entry could be built; picking the default row empties the
            // selection and ends here.
            if (saveCheckPkgs == null || saveCheckPkgs.equals("") || saveCheckPkgs.isEmpty()) {
                toast = Toast.makeText(this, R.string.choose_one_app, Toast.LENGTH_SHORT);
                return;
            } else {
                // Both calls receive the switch value taken from the static field; any exception
                // they throw is caught below and only printed.
                SettingData.setNotificationAppsPkg(this, saveCheckPkgs,changeSwitch);
                SettingData.setNotificationAppsEnable(this, changeSwitch);
                toast = Toast.makeText(this, R.string.saved_hint, Toast.LENGTH_SHORT);
                toast.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSelectPkgs(AppInfo info) {
        // This key must match the first two fields of the stored triples, or the parsed selection
        // would never match a row in the comparator or in isChecked.
        return info.componentName.getPackageName() + ";" + info.componentName.getClassName() + ";";
    }

    private boolean isDefault(CharSequence title) {
        return title.equals(getString(R.string.package_default_title));
    }

    public void ItemClick(View v){
        // Reads the AppInfo that getView set as the row's tag, so v must be a bound row. The whole
        // selection is replaced, which makes the list single-choice, and tapping the default row
        // leaves it empty.
        final AppInfo info = (AppInfo) v.getTag();
        mSelectPkgs.clear();
        if(!isDefault(info.title)){
            mSelectPkgs.add(getSelectPkgs(info));
        }

        if(mAppAdapter!=null){
            // Rebinding refreshes every visible radio button and, through getView, isCheckTitle.
            mAppAdapter.notifyDataSetChanged();
        }
    }

    boolean isChecked(AppInfo info){
        // The default row counts as checked exactly when no app key is selected, so it stands for
        // the no-app choice.
        if(isDefault(info.title)){
            return (mSelectPkgs == null) || mSelectPkgs.isEmpty() || (mSelectPkgs.size()==0);
        }
        // A normal app row shows as checked when its key is the current selection.
        if(mSelectPkgs!=null){
            boolean contain = mSelectPkgs.contains(getSelectPkgs(info));
            return contain;
        }

        return false;
    }

    class SelectorAdapter extends BaseAdapter {
        
        public int getCount() {
            return mApps != null ? mApps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mApps != null ? mApps.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // Rows are recycled; each bind resets title, icon, check state and tag, so nothing
            // carries over from a previous position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.abc_private_item_chose_app_single_selection, parent, false);
            }
            
            if(mApps == null){
                return convertView;
            }
            
            final AppInfo info = mApps.get(position);
            
            ImageView iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            RadioButton appSelectionBox = (RadioButton) convertView.findViewById(R.id.app_selection_box);                
            TextView appName = (TextView) convertView.findViewById(R.id.app_name);
            
            appName.setText(info.title);

            // A missing or recycled bitmap falls back to the default icon, except on the default
            // row, which shows no icon.
            if(info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                iconView.setImageBitmap(info.iconBitmap);
            }else {
                iconView.setImageDrawable(isDefault(info.title)?null:mDefaultDrawable);
            }
            
            appSelectionBox.setChecked(isChecked(info));
            // Binding has a side effect: the checked row sets isCheckTitle, which saveToPref
            // reads, so a selected row that is never bound does not set it.
            if(appSelectionBox.isChecked() ){
                isCheckTitle = (String) info.title;
            }

            convertView.setTag(info);
            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOldPkgs = null;
        // mApps is this activity's own copy, so clearing it leaves the model's list untouched.
        mApps.clear();
        mApps = null;
        mDefaultDrawable = null;
        isCheckTitle = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow behaves like back, and the event is still passed to the superclass
        // afterwards.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
