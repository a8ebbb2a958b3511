package com.tortadex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.imageselector.ImageSelectorActivity;
import com.tortadex.picmotion.PicMotionItem;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings of the moving-picture effect: which picture (the default or one picked on the device),
 * its offsets, scale and alpha, with a running preview.
 */
public class PictureEffectSettingActivity extends Activity {

    int offsetX;
    int offsetY;
    int scale;
    int alpha;
    int pictureIndex;
    int imageSelectorRequest = 1001;
    LiveEffectRenderer renderer;
    /** What the preview shows: the background and the picture effect. */
    ArrayList<LiveEffectItem> previewItems;

    private SharedPreferences prefs;
    private String picturePath;
    private TextOptionAdapter pictureAdapter;
    private GLSurfaceView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_effect_setting);
        prefs = getSharedPreferences(LiveEffectSettingActivity.PREFS, 0);
        offsetX = prefs.getInt("picture_offset_x", 0);
        offsetY = prefs.getInt("picture_offset_y", 0);
        scale = prefs.getInt("picture_scale", 100);
        alpha = prefs.getInt("picture_alpha", 255);
        pictureIndex = prefs.getInt("picture_index", -1);
        picturePath = prefs.getString("picture_path", null);

        renderer = new LiveEffectRenderer(this);
        preview = findViewById(R.id.picture_effect_preview);
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(renderer);

        LinearLayout groups = findViewById(R.id.picture_effect_options);
        String picture = getString(R.string.effect_picture_slot);
        pictureAdapter = addGroup(groups, R.string.effect_picture, String.valueOf(pictureIndex), new PictureIndexListener(this),
                new TextOptionAdapter.TextOption(R.drawable.effect_icon_picture, getString(R.string.effect_picture_default), "-1"),
                new TextOptionAdapter.TextOption(R.drawable.effect_icon_picture, picture + " 1", "0", getString(R.string.effect_picture_pick)),
                new TextOptionAdapter.TextOption(R.drawable.effect_icon_picture, picture + " 2", "1", getString(R.string.effect_picture_pick)));
        addGroup(groups, R.string.effect_offset_x, String.valueOf(offsetX), new PictureOffsetXListener(this), options("-20", "0", "20"));
        addGroup(groups, R.string.effect_offset_y, String.valueOf(offsetY), new PictureOffsetYListener(this), options("-20", "0", "20"));
        addGroup(groups, R.string.effect_scale, String.valueOf(scale), new PictureScaleListener(this), options("50", "100", "150"));
        addGroup(groups, R.string.effect_alpha, String.valueOf(alpha), new PictureAlphaListener(this), options("80", "160", "255"));
        refreshPreview();
    }

    private TextOptionAdapter.TextOption[] options(String... keys) {
        TextOptionAdapter.TextOption[] options = new TextOptionAdapter.TextOption[keys.length];
        for (int i = 0; i < keys.length; i++) {
            options[i] = new TextOptionAdapter.TextOption(R.drawable.effect_icon_picture, keys[i], keys[i]);
        }
        return options;
    }

    private TextOptionAdapter addGroup(LinearLayout groups, int title, String selected,
                                       TextOptionAdapter.OptionSelectListener listener, TextOptionAdapter.TextOption... options) {
        TextView header = new TextView(this);
        header.setText(title);
        header.setPadding(32, 24, 32, 8);
        groups.addView(header);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        TextOptionAdapter adapter = new TextOptionAdapter(new ArrayList<>(Arrays.asList(options)), selected);
        adapter.setListener(listener);
        list.setAdapter(adapter);
        groups.addView(list);
        return adapter;
    }

    /**
     * Rebuilds the preview from the current picture and its parameters.
     */
    void refreshPreview() {
        PicMotionItem item = new PicMotionItem("pic_motion", R.drawable.effect_icon_picture, getString(R.string.effect_pic_motion));
        item.setPicture(pictureIndex == -1 ? null : picturePath, offsetX, offsetY, scale, alpha);
        previewItems = new ArrayList<>(Arrays.asList(
                new BackgroundItem("background", R.drawable.effect_icon_background, getString(R.string.effect_background)), item));
        renderer.setItems(previewItems);
    }

    /**
     * Keeps the picture parameters.
     */
    void updatePictureParams() {
        prefs.edit().putInt("picture_offset_x", offsetX).putInt("picture_offset_y", offsetY)
                .putInt("picture_scale", scale).putInt("picture_alpha", alpha)
                .putInt("picture_index", pictureIndex).putString("picture_path", picturePath).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageSelectorRequest && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                picturePath = paths.get(0);
                pictureIndex = data.getIntExtra(ImageSelectorActivity.EXTRA_INDEX, pictureIndex);
                pictureAdapter.setSelectedKey(String.valueOf(pictureIndex));
                updatePictureParams();
                refreshPreview();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.onResume();
        renderer.resume();
    }

    @Override
    protected void onPause() {
        renderer.pause();
        preview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        renderer.release();
        super.onDestroy();
    }
}
