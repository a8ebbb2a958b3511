package com.welrovan.os14.widget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.rahmen.util.MySurfaceView;
import com.welrovan.os14.widget.rahmen.util.WidgetConfig;
import com.welrovan.os14.widget.rahmen.util.WidgetStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo frame's screens: adding a frame asks the edit mode to place it; then the user picks a
 * picture, moves, scales and turns it with the fingers, and saves it for the frame.
 */
public class SelectRahmenActivity extends Activity {
    public static final String EXTRA_WIDGET_ID = "widget_id";
    public static final String EXTRA_PICK_PHOTO = "pick_photo";
    private static final int REQUEST_PICK_PHOTO = 1;

    private int widgetId;
    private MySurfaceView surfaceView;
    private View doneButton;

    /** Opens the screen that adds a frame under the widget id. */
    public static void start(Context context, int widgetId, boolean dropWidget, boolean showWidgetsOnClose) {
        Intent intent = new Intent(context, SelectRahmenActivity.class);
        intent.putExtra(EXTRA_WIDGET_ID, widgetId);
        intent.putExtra("is_drop_widget", dropWidget);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetId = getIntent().getIntExtra(EXTRA_WIDGET_ID, -1);
        setContentView(R.layout.rahmen_select);
        surfaceView = (MySurfaceView) findViewById(R.id.rahmen_surface);
        doneButton = findViewById(R.id.rahmen_done);
        doneButton.setOnClickListener(v -> savePhoto());
        if (getIntent().getBooleanExtra(EXTRA_PICK_PHOTO, false)) {
            findViewById(R.id.rahmen_pick).setOnClickListener(v -> pickPhoto());
            pickPhoto();
        } else {
            findViewById(R.id.rahmen_pick).setOnClickListener(v -> addFrame());
        }
    }

    /** Stores the new frame and asks the edit mode to place it on the desktop. */
    private void addFrame() {
        WidgetConfig config = new WidgetConfig();
        config.setId(widgetId);
        config.setName(getString(R.string.rahmen_widget_name));
        new WidgetStore(this).saveWallpaper(config);
        Intent intent = new Intent("com.welrovan.os14..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO");
        intent.setPackage(getPackageName());
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("is_drop_widget", getIntent().getBooleanExtra("is_drop_widget", false));
        sendBroadcast(intent);
        finish();
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            surfaceView.loadWallpaper(data.getData());
            // The surface is made now, so that it fits the picture it draws.
            surfaceView.setVisibility(View.VISIBLE);
            doneButton.setEnabled(true);
        }
    }

    /** Saves the picture as placed on the screen and tells the frame to show it. */
    private void savePhoto() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, surfaceView.getWidth()), Math.max(1, surfaceView.getHeight()),
                Bitmap.Config.ARGB_8888);
        surfaceView.draw(new Canvas(bitmap));
        WidgetStore store = new WidgetStore(this);
        WidgetConfig config = store.getWallpaper(widgetId);
        store.deleteWallpaper(this, widgetId);
        String file = "rahmen_" + widgetId + "_" + System.currentTimeMillis() + ".png";
        try (FileOutputStream out = openFileOutput(file, MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (config == null) {
            config = new WidgetConfig();
            config.setId(widgetId);
            config.setName(getString(R.string.rahmen_widget_name));
        }
        List<String> files = new ArrayList<>();
        files.add(file);
        config.setFiles(files);
        store.saveWallpaper(config);
        Intent intent = new Intent(RahmenWidgetView.ACTION_RAHMEN_UPDATE);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_WIDGET_ID, widgetId);
        sendBroadcast(intent);
        finish();
    }
}
