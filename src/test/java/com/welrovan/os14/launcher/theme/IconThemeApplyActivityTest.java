package com.welrovan.os14.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IconThemeApplyActivityTest {

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IconThemeApplyActivity confirm(Intent intent) {
        ActivityController<IconThemeApplyActivity> controller =
                Robolectric.buildActivity(IconThemeApplyActivity.class, intent).setup();
        IconThemeApplyActivity activity = controller.get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        button(dialog, activity.getString(R.string.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void iconThemeIntentAppliesTheThemePackage() {
        Intent intent = new Intent().putExtra(IconThemeApplyActivity.EXTRA_PKG, "com.theme.pack")
                .putExtra(IconThemeApplyActivity.EXTRA_NAME, "Pack");
        IconThemeApplyActivity activity = confirm(intent);
        assertEquals("com.theme.pack", SettingData.getThemePackageName(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void styleIntentSwitchesTheLauncherModelOnlyForKnownStyles() {
        IconThemeApplyActivity activity = confirm(new Intent()
                .putExtra(IconThemeApplyActivity.EXTRA_STYLE, "launcher_model_s10")
                .putExtra(IconThemeApplyActivity.EXTRA_NAME, "S10"));
        assertEquals("launcher_model_s10", SettingData.getLauncherModel(activity));

        IconThemeApplyActivity unknown = Robolectric.buildActivity(IconThemeApplyActivity.class,
                new Intent().putExtra(IconThemeApplyActivity.EXTRA_STYLE, "other")).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals("launcher_model_s10", SettingData.getLauncherModel(unknown));
    }
}
