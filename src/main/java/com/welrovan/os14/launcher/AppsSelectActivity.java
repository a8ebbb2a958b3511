package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.widget.freestyle.util.FreeStyleAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps; the one picked fills a free-style widget slot, reported by broadcast.
 */
public class AppsSelectActivity extends Activity {

    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_COMPONENT = "component";

    public static void startAppsSelectActivityByFreeStyleWidget(Context context, int layoutSize, int appIndex, String action,
                                                                ArrayList<FreeStyleAppInfo> apps, int appsCount) {
        Intent intent = new Intent(context, AppsSelectActivity.class);
        intent.putExtra("action", action);
        intent.putExtra(EXTRA_POSITION, appIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(query, 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : apps) {
            labels.add(info.loadLabel(getPackageManager()));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ResolveInfo info = apps.get(position);
            Intent picked = new Intent(getIntent().getStringExtra("action"));
            picked.setPackage(getPackageName());
            picked.putExtra(EXTRA_POSITION, getIntent().getIntExtra(EXTRA_POSITION, 0));
            picked.putExtra(EXTRA_COMPONENT, new ComponentName(info.activityInfo.packageName, info.activityInfo.name).flattenToString());
            sendBroadcast(picked);
            finish();
        });
        setContentView(list);
    }
}
