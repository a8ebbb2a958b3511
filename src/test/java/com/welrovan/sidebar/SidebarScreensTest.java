package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.view.SidebarPanelView;
import com.welrovan.sidebar.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SidebarScreensTest {

    @Test
    public void settingsRowsSwitchTheCardTheyName() {
        SiderBarConfigActivity activity = Robolectric.buildActivity(SiderBarConfigActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.thumbnailRecyclerView);
        ShadowLooper.idleMainLooper();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.show_memory_card), ((TextView) first.findViewById(R.id.storage)).getText().toString());
        first.findViewById(R.id.iv_toggle).performClick();
        assertFalse(activity.getSharedPreferences("ShowMemoryClean", 0).getBoolean("showMemoryClean", true));

        activity.onBackPressed();
        long sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action_update_loading_news".equals(i.getAction())).count();
        assertEquals(1, sent);
    }

    @Test
    public void eyeProtectionSwitchShowsTheLayerAndTheScheduleTurnsItOn() {
        ShadowSettings.setCanDrawOverlays(true);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_protection_start_time", ((hour + 23) % 24) + ":00")
                .putString("pref_protection_end_time", ((hour + 1) % 24) + ":59").commit();
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        SwitchView main = activity.findViewById(R.id.protection_switch);

        main.performClick();
        assertTrue(Utils.PrefsUtils.isEyeProtectionEnabled(activity));
        assertTrue(SidebarPanelView.getInstance(activity).isShowing());
        main.performClick();
        assertFalse(SidebarPanelView.getInstance(activity).isShowing());

        activity.findViewById(R.id.timing_switch).performClick();
        assertTrue(main.isChecked());
        assertTrue(Utils.PrefsUtils.isEyeProtectionEnabled(activity));
        assertTrue(SidebarPanelView.getInstance(activity).isShowing());
    }

    @Test
    public void openingEyeProtectionKeepsTheStoredColourAndBrightness() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_eye_protection_color", 200).putFloat("pref_eye_protection_brightness", 7 * 0.009F).commit();
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        assertEquals(200, Utils.PrefsUtils.getEyeProtectionColor(activity));
        assertEquals(7 * 0.009F, Utils.PrefsUtils.getEyeProtectionBrightness(activity), 0);
    }
}
