package com.welrovan.os14.launcher.gesture;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks what a gesture does: one of the launcher's gesture actions or an app to open.
 */
public class AppChooserActivity extends ListActivity {

    public static final String EXTRA_KEY = "extra_gesture_key";
    public static final String EXTRA_ACTION = "extra_gesture_action";
    public static final String EXTRA_COMPONENT = "extra_gesture_component";
    /** GestureActionUtil's action for "open an app". */
    private static final String ACTION_OPEN_APP = "6";

    private String mKey;
    private String[] mActions;
    private final List<ComponentName> mApps = new ArrayList<>();

    /**
     * Opens the chooser for the gesture stored under key (null: the caller stores the result),
     * with the request code type (0 settings, 3 dock swipe up, 4 dock swipe down).
     */
    public static void showAppChooserAcivity(Activity activity, String key, int type) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = getIntent().getStringExtra(EXTRA_KEY);
        mActions = getResources().getStringArray(R.array.gesture_action_values);
        List<String> labels = new ArrayList<>();
        Collections.addAll(labels, getResources().getStringArray(R.array.gesture_action_entries));
        PackageManager pm = getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
            mApps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            labels.add(info.loadLabel(pm).toString());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        Intent result = new Intent();
        if (position < mActions.length) {
            result.putExtra(EXTRA_ACTION, mActions[position]);
        } else {
            ComponentName app = mApps.get(position - mActions.length);
            result.putExtra(EXTRA_ACTION, ACTION_OPEN_APP);
            result.putExtra(EXTRA_COMPONENT, app);
            if (mKey != null) {
                SettingData.setNotificationAppsPkg(this, app.getPackageName() + ";" + app.getClassName(), mKey + "_string");
            }
        }
        if (mKey != null) {
            SettingData.setGuestureAction(this, mKey, result.getStringExtra(EXTRA_ACTION));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
