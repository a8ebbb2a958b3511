package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.dialog.ChooseAppsDialogAdapter;
import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseAppsLayoutTest {

    private static AppInfo app(String title) {
        AppInfo info = new AppInfo();
        info.title = title;
        info.iconBitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        return info;
    }

    @Test
    public void popupListsTheAppsReportsThePickAndClosesOnAnOutsideTap() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model loads on its worker thread; it finishes here, not in a later test.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        ChooseAppsLayout popup = (ChooseAppsLayout) launcher.getLayoutInflater()
                .inflate(R.layout.choose_apps_layout, launcher.getDragLayer(), false);
        launcher.getDragLayer().addView(popup);
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app("Mail"));
        apps.add(app("Inbox"));
        final int[] picked = {-1};
        popup.setTitle("Open with");
        popup.setAdapter(new ChooseAppsDialogAdapter(launcher, apps), (parent, view, position, id) -> picked[0] = position);
        popup.setPosition(40, 40);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = popup.findViewById(R.id.choose_apps_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Inbox", ((TextView) row).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals(1, picked[0]);

        // The top half of the screen opens the list below the icon, with the upper arrow.
        assertEquals(View.GONE, popup.findViewById(R.id.choose_apps_bottom_arrow).getVisibility());
        assertSame(launcher.getDragLayer(), popup.getParent());
        popup.performClick();
        assertNull(popup.getParent());
    }
}
