package com.welrovan.sidebar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tools editing: the user ticks up to five apps that the sidebar tools grid shows after its fixed
 * tools. The choice is saved by label as SharedPreTools/saved_tool_0..4.
 */
public class ChooseAppsActivity extends Activity {
    static final int MAX_APPS = 5;
    List<String> selectedApps = new ArrayList<>();
    final List<AppItem> apps = new ArrayList<>();
    ListView listView;
    AppsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apps);
        setTitle(R.string.managa_toos);
        SharedPreferences saved = getSharedPreferences("SharedPreTools", 0);
        for (int i = 0; i < MAX_APPS; i++) {
            String label = saved.getString("saved_tool_" + i, null);
            if (label != null && !label.isEmpty()) {
                this.selectedApps.add(label);
            }
        }
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            AppItem item = new AppItem();
            item.label = String.valueOf(info.loadLabel(pm));
            item.icon = info.loadIcon(pm);
            this.apps.add(item);
        }
        Collections.sort(this.apps, new AppLabelComparator(this));
        this.listView = findViewById(R.id.apps_list);
        this.adapter = new AppsAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> toggle(this.apps.get(position)));
    }

    void toggle(AppItem item) {
        if (this.selectedApps.remove(item.label)) {
            save();
        } else if (this.selectedApps.size() < MAX_APPS) {
            this.selectedApps.add(item.label);
            save();
        } else {
            Toast.makeText(this, getString(R.string.choose_apps_max, MAX_APPS), Toast.LENGTH_SHORT).show();
        }
        this.adapter.notifyDataSetChanged();
    }

    /** Writes the chosen labels into the five slots and tells the sidebar to rebuild its tools. */
    void save() {
        SharedPreferences.Editor editor = getSharedPreferences("SharedPreTools", 0).edit();
        for (int i = 0; i < MAX_APPS; i++) {
            if (i < this.selectedApps.size()) {
                editor.putString("saved_tool_" + i, this.selectedApps.get(i));
            } else {
                editor.remove("saved_tool_" + i);
            }
        }
        editor.commit();
        Intent intent = new Intent("action_update_tools_view");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /** Rows of the app list: icon, label and a tick for the chosen ones. */
    class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
            AppItem item = apps.get(position);
            row.setText(item.label);
            int size = Math.round(32 * getResources().getDisplayMetrics().density);
            if (item.icon != null) {
                item.icon.setBounds(0, 0, size, size);
            }
            row.setCompoundDrawables(item.icon, null, row.getCompoundDrawables()[2], null);
            row.setChecked(selectedApps.contains(item.label));
            return row;
        }
    }
}
