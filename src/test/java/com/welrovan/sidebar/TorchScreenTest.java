package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.view.View;

import com.welrovan.sidebar.torch.TorchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TorchScreenTest {

    @Test
    public void torchLightsAtOnceAndItsStateReachesTheToolsGrid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<TorchActivity> controller = Robolectric.buildActivity(TorchActivity.class).setup();
        TorchActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toggle_active_icon).getVisibility());

        controller.pause().stop();
        SharedPreferences prefs = activity.getSharedPreferences("torch_config", 0);
        assertTrue(prefs.getBoolean("is_flashlight_on", false));
        assertEquals("action_update_tools_view",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void screenModeLightsTheScreenAndOffRestoresIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        android.app.AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(android.app.AppOpsManager.class);
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class).setup().get();
        activity.findViewById(R.id.image_sidebar_minimize).performClick();
        activity.findViewById(R.id.image_apps_list_toggle).performClick();
        activity.findViewById(R.id.toggle_inactive_icon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toggle_active_icon).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_frequency_scroller).getVisibility());

        activity.findViewById(R.id.image_sidebar_minimize).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toggle_inactive_icon).getVisibility());
        assertFalse(activity.findViewById(R.id.view_frequency_scroller).getVisibility() != View.VISIBLE);
    }
}
