package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Lists the launcher's own actions (drawer, search, edit mode...); the one picked comes back as a
 * desktop shortcut whose tap runs that action.
 */
public class ShortcutActivity extends Activity {
    /** The gesture action code a launcher shortcut runs (GestureActionUtil's codes). */
    public static final String EXTRA_GESTURE_ACTION = "gesture_action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first entry is "None": it is not offered.
        final String[] names = getResources().getStringArray(R.array.gesture_action_entries);
        final String[] values = getResources().getStringArray(R.array.gesture_action_values);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Arrays.copyOfRange(names, 1, names.length)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent action = new Intent(this, Launcher.class)
                    .putExtra(EXTRA_GESTURE_ACTION, Integer.parseInt(values[position + 1]));
            setResult(RESULT_OK, new Intent()
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, action)
                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, names[position + 1])
                    .putExtra(Intent.EXTRA_SHORTCUT_ICON, Utilities.createIconBitmap(getApplicationInfo().loadIcon(getPackageManager()), this)));
            finish();
        });
        setContentView(list);
    }
}
