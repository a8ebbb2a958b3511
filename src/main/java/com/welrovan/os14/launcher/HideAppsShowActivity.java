package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * Lists the hidden apps: a tap starts one, the edit button picks which apps are hidden.
 */
public class HideAppsShowActivity extends Activity {
    private static final int REQUEST_CHOSE_APPS = 33;

    private final ArrayList<Intent> mIntents = new ArrayList<>();
    private ArrayAdapter<CharSequence> mAdapter;

    /** Opens the hidden apps; from an activity the request code comes back when it closes. */
    public static void startActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, HideAppsShowActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_apps_show);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.hide_apps_list);
        list.setEmptyView(findViewById(R.id.hide_apps_empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(mIntents.get(position)));
        findViewById(R.id.hide_apps_edit).setOnClickListener(v -> ABCChoseAppsActivity.startActivityForJsonResult(
                this, SettingData.getHideAppsJson(this), getString(R.string.hidden_apps_setting_title), REQUEST_CHOSE_APPS));
        loadApps();
    }

    private void loadApps() {
        mIntents.clear();
        mAdapter.clear();
        PackageManager pm = getPackageManager();
        for (App app : SettingData.getHideApps(this)) {
            if (TextUtils.isEmpty(app.getComponentName())) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(ComponentName.unflattenFromString(app.getComponentName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null) {
                mIntents.add(intent);
                mAdapter.add(info.loadLabel(pm));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOSE_APPS && resultCode == RESULT_OK && data != null) {
            SettingData.setHideAppsJson(this, data.getStringExtra(ABCChoseAppsActivity.INTENT_KEY_APPS), false);
            loadApps();
        }
    }
}
