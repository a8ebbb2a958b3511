package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.battery.activities.CleanJunkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class StorageScreenTest {

    @Test
    public void storageScreenShowsFreeSpaceAndOpensTheCleaner() throws Exception {
        StorageManageActivity activity = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView free = activity.findViewById(R.id.txt_memory_clean_now_num2);
        assertTrue(free.getText().toString().matches("\\d+\\.\\d"));

        activity.findViewById(R.id.btn_storage_home_cleaner_title).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CleanJunkActivity.class.getName(), next.getComponent().getClassName());
    }
}
