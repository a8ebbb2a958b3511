package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashlightGuideTest {

    @Test
    public void launchOpensTheTorchAppsStorePageWhenItIsMissing() {
        FlashlightGuideActivity activity = Robolectric.buildActivity(FlashlightGuideActivity.class).setup().get();
        activity.findViewById(R.id.launch_flashlight).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.torch.flashlight.flashlight", next.getDataString());
        assertTrue(activity.isFinishing());
    }
}
