package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseAppsTest {

    static void install(String label, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, info);
    }

    @Test
    public void tickedAppBecomesAToolAndUntickingFreesTheSlot() {
        install("Notes", "com.example.notes");
        ChooseAppsActivity activity = Robolectric.buildActivity(ChooseAppsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.apps_list);
        ShadowLooper.idleMainLooper();

        shadowOf(list).performItemClick(0);
        assertEquals("Notes", activity.getSharedPreferences("SharedPreTools", 0).getString("saved_tool_0", null));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("action_update_tools_view", sent.get(sent.size() - 1).getAction());

        shadowOf(list).performItemClick(0);
        assertNull(activity.getSharedPreferences("SharedPreTools", 0).getString("saved_tool_0", null));
    }

    @Test
    public void chosenAppsSortFirstThenByLabel() {
        install("Zebra", "com.example.zebra");
        install("apple", "com.example.apple");
        install("Mango", "com.example.mango");
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreTools", 0).edit()
                .putString("saved_tool_0", "Zebra").commit();
        ChooseAppsActivity activity = Robolectric.buildActivity(ChooseAppsActivity.class).setup().get();
        assertEquals("Zebra", activity.apps.get(0).label);
        assertEquals("apple", activity.apps.get(1).label);
        assertEquals("Mango", activity.apps.get(2).label);
    }
}
