package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.battery.activities.CleanJunkActivity;
import com.battery.util.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class StorageScreenTest {

    @Test
    public void storageScreenShowsFreeSpaceAndOpensTheCleaner() throws Exception {
        StorageManageActivity activity = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        TextView free = activity.findViewById(R.id.txt_memory_clean_now_num2);
        // the free space comes from a background task
        TestSupport.waitFor(() -> free.getText().toString().matches("\\d+\\.\\d"));
        assertTrue(free.getText().toString().matches("\\d+\\.\\d"));

        activity.findViewById(R.id.btn_storage_home_cleaner_title).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CleanJunkActivity.class.getName(), next.getComponent().getClassName());
    }
}
