package com.welrovan.os14.widget.rahmen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.rahmen.util.WidgetConfig;
import com.welrovan.os14.widget.rahmen.util.WidgetStore;

/**
 * The photo frame widget (8087): it shows the picture stored for its widget id; a tap opens the
 * picker to choose another one.
 */
public class RahmenWidgetView extends LauncherKKWidgetHostView {
    /** Sent by SelectRahmenActivity when a frame's picture was saved. */
    public static final String ACTION_RAHMEN_UPDATE = "com.welrovan.os14..rahmen.ACTION_RAHMEN_UPDATE";

    private final int widgetId;
    private final ImageView photoView;
    private final BroadcastReceiver updateReceiver = new UpdateReceiver();

    public RahmenWidgetView(Context context, int widgetId) {
        super(context, null);
        this.widgetId = widgetId;
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setBackgroundResource(R.drawable.rahmen_widget_frame);
        photoView.setOnClickListener(v -> openPicker(getContext(), this.widgetId));
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadPhoto();
    }

    /** Opens the screen where the user picks and places the frame's picture. */
    public static void openPicker(Context context, int widgetId) {
        Intent intent = new Intent(context, SelectRahmenActivity.class);
        intent.putExtra(SelectRahmenActivity.EXTRA_WIDGET_ID, widgetId);
        intent.putExtra(SelectRahmenActivity.EXTRA_PICK_PHOTO, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Shows the first stored picture of this frame, or the empty frame. */
    void loadPhoto() {
        WidgetConfig config = new WidgetStore(getContext()).getWallpaper(widgetId);
        Bitmap bitmap = null;
        if (config != null && !config.getFiles().isEmpty()) {
            bitmap = BitmapFactory.decodeFile(getContext().getFileStreamPath(config.getFiles().get(0)).getPath());
        }
        photoView.setImageBitmap(bitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(updateReceiver, new IntentFilter(ACTION_RAHMEN_UPDATE));
        loadPhoto();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(updateReceiver);
    }

    /** Reloads the picture when this frame's was saved. */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(SelectRahmenActivity.EXTRA_WIDGET_ID, -1) == widgetId) {
                loadPhoto();
            }
        }
    }
}
