package com.welrovan.os14.widget.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.freestyle.util.FreeStyleSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeStyleSelectStyleActivityTest {

    @Test
    public void gridChoiceIsStoredForTheWidgetAndItsCreationAsked() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        FreeStyleSelectStyleActivity.start(launcher, 7, true, false);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        FreeStyleSelectStyleActivity picker = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, started).setup().get();

        picker.findViewById(R.id.free_style_grid).performClick();

        assertEquals(FreeStyleSelectStyleActivity.LAYOUT_GRID, FreeStyleSettings.getLayoutSize(launcher, 7));
        assertEquals(0, FreeStyleSettings.getSwitchPattern(launcher, 7));
        List<Intent> sent = shadowOf(launcher.getApplication()).getBroadcastIntents();
        Intent create = sent.get(sent.size() - 1);
        assertEquals("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE", create.getAction());
        assertEquals(7, create.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(create.getBooleanExtra("extra_is_drop_widget", false));
        assertTrue(picker.isFinishing());
    }
}
