package settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Utils.ControlCenterPrefs;

/**
 * Lets the user pick the control centre's shortcuts: the built-ins and the installed apps.
 */
public class ControlCenterControlsSetting extends Activity {
    private final List<ComponentName> components = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_control_center_controls_title);
        String pkg = getPackageName();
        List<String> labels = new ArrayList<>();
        String[] builtIns = {"controlCenterFlashLight", "controlCenterClock", "controlCenterCalculator", "controlCenterCamera", "controlCenterScreenShots"};
        int[] builtInLabels = {R.string.cc_flashlight, R.string.cc_clock, R.string.cc_calculator, R.string.cc_camera, R.string.cc_screenshots};
        for (int i = 0; i < builtIns.length; i++) {
            components.add(new ComponentName(pkg, builtIns[i]));
            labels.add(getString(builtInLabels[i]));
        }
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcherIntent, 0)) {
            components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            labels.add(String.valueOf(info.loadLabel(getPackageManager())));
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        List<String> chosen = Arrays.asList(ControlCenterPrefs.getShortcutKeys(this).split(";"));
        for (int i = 0; i < components.size(); i++) {
            listView.setItemChecked(i, chosen.contains(components.get(i).toString()));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> save());
        setContentView(listView);
    }

    /** Stores the checked rows, in list order, where the control centre reads its shortcuts. */
    private void save() {
        StringBuilder keys = new StringBuilder();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < components.size(); i++) {
            if (checked.get(i)) {
                keys.append(components.get(i)).append(';');
            }
        }
        getSharedPreferences(ControlCenterPrefs.PREFS, 0).edit()
                .putString(ControlCenterPrefs.KEY_SHORTCUTS, keys.toString()).apply();
    }
}
