package app.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.battery.activities.CleanJunkActivity;
import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The junk-clean screen finds app caches and temporary files, and deletes them once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanScreenTest {

    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void cleanDeletesTheJunkFound() throws Exception {
        TestSupport.installApp("com.example.game");
        File storage = Environment.getExternalStorageDirectory();
        File cache = write(new File(storage, "Android/data/com.example.game/cache/img.bin"), 3000);
        File temp = write(new File(storage, "Download/part.tmp"), 1000);
        File kept = write(new File(storage, "Download/photo.jpg"), 500);

        // the sidebar's storage screen opens it with its cleaner button (StorageScreenTest)
        FragmentActivity activity = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.junk_size);
        TestSupport.waitFor(() -> activity.findViewById(R.id.junk_clean_button).isEnabled());
        assertEquals(activity.getString(R.string.junk_found, android.text.format.Formatter.formatFileSize(activity, 4000)), size.getText().toString());

        activity.findViewById(R.id.junk_clean_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.junk_dialog_start).performClick();
        TestSupport.waitFor(() -> !cache.exists() && size.getText().toString().contains(android.text.format.Formatter.formatFileSize(activity, 4000)));

        assertFalse(temp.exists());
        assertTrue(kept.exists());
        assertTrue(cache.getParentFile().exists());
    }
}
