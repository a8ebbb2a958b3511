package com.tortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing an effect changes what the preview draws, and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEffectSettingActivityTest {

    static void clickRow(RecyclerView list, int position) {
        TestSupport.layOut(list).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.setting_item_row).performClick();
    }

    @Test
    public void choosingAnEffectChangesThePreview() {
        LiveEffectSettingActivity activity = Robolectric.buildActivity(LiveEffectSettingActivity.class).setup().get();
        activity.renderer.onDrawFrame(null);
        assertNull(activity.renderer.getParallaxController());

        clickRow(activity.findViewById(R.id.live_effect_list), 4);
        activity.renderer.onDrawFrame(null);

        assertEquals(1.5f, activity.renderer.getParallaxController().getBreathValue(), 0f);
        SharedPreferences prefs = activity.getSharedPreferences("live_effect", 0);
        assertEquals("breath_light", prefs.getString("effect_key", null));
        assertEquals(1.5f, prefs.getFloat("breath_value", 0f), 0f);
    }
}
