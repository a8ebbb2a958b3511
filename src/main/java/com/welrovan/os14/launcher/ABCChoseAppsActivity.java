package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.hideapps.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user tick installed apps; hands them back under "intent_key_apps", as hideapps.App JSON
 * or as a list of ComponentName, the way they were asked for.
 */
public class ABCChoseAppsActivity extends Activity {
    public static final String INTENT_KEY_APPS = "intent_key_apps";
    private static final String KEY_JSON = "intent_key_json";
    private static final String KEY_COMPONENTS = "intent_key_components";
    private static final String KEY_PACKAGES = "intent_key_packages";
    private static final String KEY_TITLE = "intent_key_title";

    private final List<ComponentName> components = new ArrayList<>();
    private ListView listView;

    public static void startActivityForJsonResult(Activity activity, String json, String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putExtra(KEY_JSON, json == null ? "" : json);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selected, String title, int requestCode) {
        startActivityForComponentNameResult(activity, selected, "", title, requestCode);
    }

    /** selectedPackages: packages ticked at the start, each followed by ";". */
    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selected, String selectedPackages, String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putParcelableArrayListExtra(KEY_COMPONENTS, selected);
        intent.putExtra(KEY_PACKAGES, selectedPackages);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(KEY_TITLE));
        List<String> selected = new ArrayList<>();
        String json = intent.getStringExtra(KEY_JSON);
        if (!TextUtils.isEmpty(json)) {
            List<App> apps = new Gson().fromJson(json, new TypeToken<ArrayList<App>>() { }.getType());
            for (App app : apps) {
                selected.add(app.getComponentName());
            }
        }
        ArrayList<ComponentName> chosen = intent.getParcelableArrayListExtra(KEY_COMPONENTS);
        if (chosen != null) {
            for (ComponentName name : chosen) {
                selected.add(name.flattenToString());
            }
        }
        String packages = intent.getStringExtra(KEY_PACKAGES);
        List<String> selectedPackages = packages == null ? new ArrayList<>() : Arrays.asList(packages.split(";"));

        List<String> labels = new ArrayList<>();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcherIntent, 0)) {
            components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            labels.add(String.valueOf(info.loadLabel(getPackageManager())));
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < components.size(); i++) {
            ComponentName name = components.get(i);
            listView.setItemChecked(i, selected.contains(name.flattenToString()) || selectedPackages.contains(name.getPackageName()));
        }
        Button done = new Button(this);
        done.setText(R.string.ok);
        done.setOnClickListener(v -> finishWithApps());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
    }

    /** Returns the ticked apps in the form the caller asked for. */
    private void finishWithApps() {
        ArrayList<ComponentName> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < components.size(); i++) {
            if (checked.get(i)) {
                picked.add(components.get(i));
            }
        }
        Intent data = new Intent();
        if (getIntent().hasExtra(KEY_JSON)) {
            ArrayList<App> apps = new ArrayList<>();
            int user = UserHandleCompat.myUserHandle().hashCode();
            for (ComponentName name : picked) {
                App app = new App();
                app.setComponentName(name.flattenToString());
                app.setUserHandle(user);
                apps.add(app);
            }
            data.putExtra(INTENT_KEY_APPS, new Gson().toJson(apps));
        } else {
            data.putParcelableArrayListExtra(INTENT_KEY_APPS, picked);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
