package com.battery.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

import java.io.File;

/**
 * Junk cleaner: empties this app's cache folders and shows how much space it freed.
 */
public class CleanJunkActivity extends Activity {
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clean_junk_title);
        this.resultText = new TextView(this);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        this.resultText.setPadding(pad, pad, pad, pad);
        setContentView(this.resultText);
        long freed = clean(getCacheDir()) + clean(getExternalCacheDir()) + clean(getCodeCacheDir());
        this.resultText.setText(getString(R.string.clean_junk_result, Formatter.formatFileSize(this, freed)));
        setResult(RESULT_OK);
    }

    /** Deletes what the folder holds and returns the bytes freed. */
    static long clean(File dir) {
        long freed = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                freed += clean(file);
                file.delete();
            } else {
                long size = file.length();
                if (file.delete()) {
                    freed += size;
                }
            }
        }
        return freed;
    }
}
