package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.ThemeFileUtils;

/**
 * A downloaded theme: its preview, its favourite heart with count, and a button that applies it
 * (the theme's wallpaper is set first, then the launcher is told to apply the theme).
 */
public class ThemeApplyActivity extends Activity {
    ThemeInfo themeInfo;
    /** The same record, read by the favourite heart. */
    ThemeInfo themeData;
    boolean pending;
    int favoriteCount;
    boolean isFavorite;
    TextView countView;
    ImageView favoriteIcon;
    private int position;
    private Button applyButton;
    private ProgressDialog progressDialog;
    private Thread wallpaperThread;
    private String wallpaperPkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_apply);
        themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
        position = getIntent().getIntExtra("position", 0);
        if (themeInfo == null) {
            finish();
            return;
        }
        if (getIntent().hasExtra("theme_icon_bg_color")) {
            findViewById(R.id.theme_apply_root).setBackgroundColor(getIntent().getIntExtra("theme_icon_bg_color", 0));
        }
        themeData = themeInfo;
        themeData.localTheme = themeInfo.isDownloaded ? themeInfo.packageName : null;
        themeData.localName = themeInfo.name;
        themeData.onlineName = themeInfo.name;
        themeData.localIndex = themeInfo.likeCount;
        themeData.onlineIndex = themeInfo.likeCount;

        ((TextView) findViewById(R.id.theme_apply_name)).setText(themeInfo.name);
        ImageView preview = findViewById(R.id.theme_apply_preview);
        if (themeInfo.previewUrl != null) {
            Picasso.with(this).load(themeInfo.previewUrl).placeholder(R.drawable.ic_online_preview).into(preview);
        }
        favoriteIcon = findViewById(R.id.theme_apply_favorite_icon);
        countView = findViewById(R.id.theme_apply_favorite_count);
        favoriteCount = ThemeSettings.getFavoriteCount(this, themeInfo.name, themeInfo.likeCount);
        isFavorite = ThemeSettings.isFavorite(this, themeInfo.name);
        countView.setText(String.valueOf(favoriteCount));
        favoriteIcon.setImageResource(isFavorite ? R.drawable.theme_favorite_on : R.drawable.theme_favorite_off);
        findViewById(R.id.theme_apply_favorite).setOnClickListener(new FavoriteClickListener(this));
        findViewById(R.id.theme_apply_back).setOnClickListener(v -> finish());
        applyButton = findViewById(R.id.theme_apply_button);
        applyButton.setOnClickListener(v -> applyTheme());
        showApplied(themeInfo.isApplied);
    }

    private void showApplied(boolean applied) {
        applyButton.setEnabled(!applied);
        applyButton.setText(applied ? R.string.theme_applied : R.string.theme_apply);
    }

    void applyTheme() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.applying));
        ThemeSettings.setThemePackageName(this, themeInfo.packageName);
        ThemeSettings.setThemeName(this, themeInfo.name);
        String wallpaper = ThemeFileUtils.themePath + themeInfo.name.replace(" ", "").trim() + "/wallpaper.jpg";
        if (ThemeFileUtils.isFileExist(wallpaper)) {
            wallpaperPkg = themeInfo.packageName;
            wallpaperThread = new Thread(new SetWallpaperRunnable(this, wallpaper));
            wallpaperThread.start();
        }
        getWindow().getDecorView().post(new ApplyThemeRunnable(this, position));
    }

    /** Whether the theme's wallpaper is still being set. */
    boolean isPending(String pkg) {
        return pkg != null && pkg.equals(wallpaperPkg) && wallpaperThread != null && wallpaperThread.isAlive();
    }

    void onApplyFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        themeInfo.isApplied = true;
        showApplied(true);
    }
}
