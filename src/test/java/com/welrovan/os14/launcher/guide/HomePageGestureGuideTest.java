package com.welrovan.os14.launcher.guide;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageGestureGuideTest {

    @Test
    public void closeButtonTellsTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HomePageGestureGuide guide = new HomePageGestureGuide(activity, null);
        activity.setContentView(guide);
        final boolean[] closed = {false};
        guide.setOnCloseListener(() -> closed[0] = true);
        guide.findViewById(R.id.close).performClick();
        assertTrue(closed[0]);
    }
}
