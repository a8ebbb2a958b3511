package com.welrovan.os14.blurfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The tutorial replayed from the settings: back on the home screen it lays its steps over the
 * desktop, and its close button takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingViewTest {

    @Test
    public void theSettingsRowReplaysTheTutorialOverTheHomeScreenUntilClosed() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        assertNull(launcher.mTeachView);

        launcher.startSettings();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        controller.pause();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        Preference row = setting.findPreference("pref_is_show_teaching_view");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        assertTrue(setting.isFinishing());
        controller.resume();

        TeachingView tutorial = (TeachingView) launcher.mTeachView;
        assertTrue(tutorial.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launcher.getString(R.string.guide_message_welcome),
                ((TextView) tutorial.findViewById(R.id.guide_title)).getText().toString());
        // The second step pulses a corner, then shows the edit mode for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        // Then a finger draws its trail up the desktop and the search screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        tutorial.findViewById(R.id.guide_close).performClick();
        assertNull(launcher.mTeachView);
        assertNull(tutorial.getParent());
        assertFalse(launcher.mWorkspace.isInOverviewMode());
        // Shown once: a later return to the home screen shows nothing.
        controller.pause().resume();
        assertNull(launcher.mTeachView);
    }
}
