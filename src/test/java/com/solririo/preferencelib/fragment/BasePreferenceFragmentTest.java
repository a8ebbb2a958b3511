package com.solririo.preferencelib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A preference that names a fragment goes to the host activity's start-fragment callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePreferenceFragmentTest {

    /** A settings screen host that opens the fragments its preferences name. */
    public static class HostActivity extends Activity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
        Preference started;

        @Override
        public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
            started = pref;
            return true;
        }
    }

    @Test
    public void fragmentPreferencesGoToTheActivity() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        BasePreferenceFragment fragment = new BasePreferenceFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "prefs").commitNow();
        assertSame(activity, fragment.mContext);

        PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(activity);
        Preference sub = new Preference(activity);
        sub.setFragment("com.example.SubSettings");
        Preference plain = new Preference(activity);

        assertTrue(fragment.onPreferenceTreeClick(screen, sub));
        assertSame(sub, activity.started);
        assertFalse(fragment.onPreferenceTreeClick(screen, plain));
        assertSame(sub, activity.started);
    }
}
