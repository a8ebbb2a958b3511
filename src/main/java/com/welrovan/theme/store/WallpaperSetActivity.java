package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One wallpaper of the store: its picture, and buttons that set it on the home screen, the lock
 * screen or both. A prime wallpaper stays locked for a user who has not bought prime.
 */
public class WallpaperSetActivity extends Activity implements View.OnClickListener {
    WallpaperInfo wallpaper;
    boolean locked;
    Bitmap picture;
    ImageView preview;
    TextView status;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_set);
        this.wallpaper = (WallpaperInfo) getIntent().getSerializableExtra("wallpaper_data");
        boolean prime = getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getBoolean("prime_user", false);
        this.locked = getIntent().getBooleanExtra("isPrimeWallpaper", false) && !prime;
        this.preview = findViewById(R.id.wallpaper_preview);
        this.status = findViewById(R.id.wallpaper_status);
        findViewById(R.id.wallpaper_set_home).setOnClickListener(this);
        findViewById(R.id.wallpaper_set_lock).setOnClickListener(this);
        findViewById(R.id.wallpaper_set_both).setOnClickListener(this);
        if (this.locked) {
            this.status.setText(R.string.wallpaper_prime_locked);
        }
        if (this.wallpaper != null) {
            new Thread(this::loadPicture).start();
        }
    }

    /** The saved copy when there is one, else the picture from the catalogue server. */
    void loadPicture() {
        Bitmap bitmap = null;
        if (ThemeFileUtils.isFileExist(this.wallpaper.path)) {
            bitmap = BitmapFactory.decodeFile(this.wallpaper.path);
        } else if (this.wallpaper.url != null) {
            bitmap = WpaperConfigService.loadBitmap(this, Uri.parse(this.wallpaper.url));
        }
        final Bitmap loaded = bitmap;
        this.handler.post(() -> {
            this.picture = loaded;
            if (loaded != null) {
                this.preview.setImageBitmap(loaded);
            } else {
                this.status.setText(R.string.wallpaper_load_failed);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (this.locked || this.picture == null) {
            Toast.makeText(this, this.locked ? R.string.wallpaper_prime_locked : R.string.wallpaper_load_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int which = WallpaperManager.FLAG_SYSTEM;
        if (v.getId() == R.id.wallpaper_set_lock) {
            which = WallpaperManager.FLAG_LOCK;
        } else if (v.getId() == R.id.wallpaper_set_both) {
            which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        }
        PointF suggest = WallpaperUtils.getWallpaperSuggest(getResources(), (WindowManager) getSystemService(WINDOW_SERVICE));
        WallpaperUtils.realSetWallpaper(this, WallpaperUtils.cropWallpaperBitmap(this.picture, suggest, null), suggest, which);
        WallpaperUtils.saveSuggestWallpaperDimension(this);
        if (this.wallpaper.path != null && !ThemeFileUtils.isFileExist(this.wallpaper.path)) {
            saveWallpaperBitmap(this.picture, this.wallpaper.path);
        }
        this.status.setText(R.string.wallpaper_applied);
        setResult(RESULT_OK);
    }

    /** Remembers the last picture set as wallpaper and whether it came from this device. */
    public static void recordWallpaperUri(Context context, Uri uri, boolean online) {
        context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("last_wallpaper_uri", uri.toString())
                .putBoolean("last_wallpaper_online", online).apply();
    }

    /** Saves the picture as a JPEG file at the path. */
    public static void saveWallpaperBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
