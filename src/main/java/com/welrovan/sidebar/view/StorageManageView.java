package com.welrovan.sidebar.view;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;

import java.util.Locale;

/**
 * Sidebar storage card: free and total space of the data partition, with the used part as a ring.
 */
public class StorageManageView extends BaseContainer {
    private final TextView storageText;
    private final StorageRingView ring;

    public StorageManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ring = new StorageRingView(context);
        this.storageText = new TextView(context);
        this.storageText.setGravity(Gravity.CENTER_VERTICAL);
        addView(this.storageText);
        setBackground(this.ring);
        refresh();
    }

    @Override
    public void refresh() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long total = stat.getTotalBytes();
        long free = stat.getAvailableBytes();
        float gb = 1024f * 1024f * 1024f;
        this.storageText.setText(getContext().getString(R.string.sidebar_storage_free,
                String.format(Locale.US, "%.1f", free / gb), String.format(Locale.US, "%.1f", total / gb)));
        this.ring.setSweepAngle(total == 0 ? 0 : (int) ((total - free) * 360 / total));
    }

    @Override
    public void resume() {
        refresh();
    }

    public String getText() {
        return this.storageText.getText().toString();
    }
}
