package com.welrovan.os14.sidebar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SidebarEverywhereHandleOnclickDialogTest {

    @Test
    public void okClearsTheFirstClickHintAndCloses() {
        SidebarEverywhereHandleOnclickDialog dialog =
                Robolectric.buildActivity(SidebarEverywhereHandleOnclickDialog.class).setup().get();
        assertTrue(SidebarEverywhereHandleOnclickDialog.showing);

        dialog.findViewById(R.id.sidebar_handle_ok).performClick();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(dialog)
                .getBoolean("pref_sidebar_everywhere_handle_onclick_first", true));
        assertTrue(dialog.isFinishing());
    }
}
