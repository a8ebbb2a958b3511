package com.tortadex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.parallax.ParallaxItem;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.rgbLight.BreathLightItem;
import com.tortadex.wave.WaveItem;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings of the live wallpaper: a running preview over the list of effects; choosing an effect
 * shows it in the preview and keeps it.
 */
public class LiveEffectSettingActivity extends Activity {

    static final String PREFS = "live_effect";

    LiveEffectItem selectedItem;
    String selectedKey;
    float breathValue;
    LiveEffectRenderer renderer;

    private GLSurfaceView preview;
    private SharedPreferences prefs;
    private BackgroundItem background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_effect_setting);
        prefs = getSharedPreferences(PREFS, 0);
        selectedKey = prefs.getString("effect_key", "particle");
        breathValue = prefs.getFloat("breath_value", 1f);
        background = new BackgroundItem("background", R.drawable.effect_icon_background, getString(R.string.effect_background));

        ArrayList<LiveEffectItem> items = new ArrayList<>(Arrays.asList(
                new ParticleItem("particle", R.drawable.effect_icon_particle, getString(R.string.effect_particle)),
                new PictureParticleItem("picture_particle", R.drawable.effect_icon_particle, getString(R.string.effect_picture_particle)),
                new WaveItem("wave", R.drawable.effect_icon_wave, getString(R.string.effect_wave)),
                new ParallaxItem("parallax", R.drawable.effect_icon_parallax, getString(R.string.effect_parallax)),
                new BreathLightItem("breath_light", R.drawable.effect_icon_parallax, getString(R.string.effect_breath_light), 1.5f),
                new PicMotionItem("pic_motion", R.drawable.effect_icon_picture, getString(R.string.effect_pic_motion))));
        selectedItem = items.get(0);
        for (LiveEffectItem item : items) {
            if (item.getKey().equals(selectedKey)) {
                selectedItem = item;
            }
        }
        selectedKey = selectedItem.getKey();

        renderer = new LiveEffectRenderer(this);
        preview = findViewById(R.id.live_effect_preview);
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(renderer);

        RecyclerView list = findViewById(R.id.live_effect_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        LiveEffectAdapter adapter = new LiveEffectAdapter(this, items, selectedKey);
        adapter.setOnItemSelectedListener(new LiveEffectSelectListener(this));
        list.setAdapter(adapter);
        refreshSettings();
    }

    /**
     * Shows the chosen effect over the background and keeps the choice.
     */
    void refreshSettings() {
        renderer.setItems(new ArrayList<>(Arrays.asList(background, selectedItem)));
        prefs.edit().putString("effect_key", selectedKey).apply();
    }

    void applyBreathValue(float value) {
        prefs.edit().putFloat("breath_value", value).apply();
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
