package com.welrovan.os14.launcher.setting.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.welrovan.os14.launcher.data.FontDBHelper;
import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FontListPreferenceTest {

    /** A bare settings screen to hold the preference. */
    public static class SettingsScreen extends PreferenceActivity {
    }

    @Test
    public void pickerListsSystemAndAppFontsAndAppliesTheChosenOne() {
        PreferenceActivity activity = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        FontDBHelper helper = new FontDBHelper(activity);
        ContentValues row = new ContentValues();
        row.put("pkgName", "com.fonts.pack");
        row.put("appName", "Font Pack");
        row.put("FontName", "Lobster");
        row.put("path", "fonts/Lobster.ttf");
        helper.getWritableDatabase().insert("UserFontsTable", null, row);
        helper.close();

        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        activity.setPreferenceScreen(screen);
        FontListPreference preference = new FontListPreference(activity);
        preference.setKey("pref_theme_select_font");
        screen.addPreference(preference);
        screen.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Four system families x four styles, three more sans-serif styles, one app font x four styles.
        assertEquals(23, list.getAdapter().getCount());
        assertEquals("Lobster[BOLD][com.fonts.pack]", list.getAdapter().getItem(20));

        // SERIF in BOLD: the second style of the third family.
        list.performItemClick(list, 9, 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SERIF;BOLD;system;null;", SettingData.getThemeSelectFont(activity));
        assertSame(Typeface.SERIF, UserFonts.getTypefaceFromPref(activity));
        assertEquals(Typeface.BOLD, UserFonts.getTypefaceStyleFromPref(activity));
        assertTrue(preference.getSummary().toString().startsWith("SERIF[BOLD]"));
    }
}
