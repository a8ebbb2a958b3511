/*
 * Loads an image URL into a view through a shared Picasso instance built on the first call, with
 * an OkHttp disk cache and a downloader that reports progress. Each call binds a progress bar to
 * the URL through a view tag and the progressBars map, and seeds progressMap so a reload resumes
 * at the last known percentage. Read progress is posted through handler, and the Picasso target
 * hides the bar once the bitmap arrives and then unbinds it.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.TransformSetImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressImageLoader {
    public static final String TAG = "ProgressImageLoader";

    /**
     * Created on the first load and reused by every later call.
     */
    public static Picasso picasso;

    /**
     * Falls back to a NoopProgressListener on the first load when nothing else has set it.
     */
    private static ProgressDownloader.ProgressListener logger;

    /**
     * Progress bar currently bound to each image URL.
     */
    static final Map<String, MyProgressBar> progressBars =
            Collections.synchronizedMap(new WeakHashMap<String, MyProgressBar>());
    /**
     * Last known progress per image URL; 101 marks a delivered bitmap.
     */
    static final ConcurrentHashMap<String, Integer> progressMap =
            new ConcurrentHashMap<String, Integer>();


    /**
     * Bound to the looper of the thread that first initialises this class, so progress runnables
     * posted here run on that thread.
     */
    public static final Handler handler = new Handler();

    public static void load(Context context, final String key, final TransformSetImageView imageView, final MyProgressBar bar) {
        Thread.currentThread().getName();
        if (logger == null) {
            logger = new NoopProgressListener();
        }

        if (picasso == null) {

            final ProgressDownloader.ProgressListener main = logger;
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // disk cache: 2% of the partition, kept between 5 MB and 50 MB
            long maxSize = 1024 * 1024 * 5;
            try {
                final StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                maxSize = (long) statFs.getBlockCount() * statFs.getBlockSize() / 50;
            } catch (IllegalArgumentException ignored) {
            }
            // The size is clamped to between 5 MB and 50 MB; an 8 GiB partition gives about 164
            // MB, which is cut to 50 MB, and if StatFs throws the 5 MB default stands.
            maxSize = Math.max(Math.min(maxSize, 1024 * 1024 * 50), 1024 * 1024 * 5);
            CacheControlInterceptor myInterceptor = new CacheControlInterceptor();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cache lives in picasso-cache under the app cache directory, and the interceptor
            // added next makes responses cacheable there for a week.
            builder.cache(new Cache(cacheDir, maxSize));

            OkHttpClient client;
            builder.addInterceptor(myInterceptor);
            client = builder.build();

            ProgressDownloader downloader = new ProgressDownloader(client, main);
            Picasso.Builder picassoBuilder;
            if (picasso == null) {
                picassoBuilder = new Picasso.Builder(context);
                picassoBuilder.downloader(downloader);
                picasso = picassoBuilder.build();
            }
        }
        // 这里完全是为了让下载路径绑定到一个控件
        bar.setTag(R.id.progresstag, key);
        if(progressMap.get(key) == null){
            // 此时认为是第一次下载，初始化
            progressMap.put(key, 0);
        } else {
            // 不是第一次下载
            int pro = progressMap.get(key);

            if (pro >= 100) {
                // 直接完成
                String msg = "当前图片下载已经完成" + progressMap.get(key);
            } else {
                // 需要开始后续刷新
                bar.setProgress(progressMap.get(key));
            }
        }
        // A later call with the same key replaces the bar, so progress goes only to the most
        // recently bound bar.
        progressBars.put(key, bar);
        // 此时需要告诉bar所属的key 然后等待callback
        Target loger = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Thread.currentThread().getName();
                imageView.setImageBitmap(bitmap);

                // The bar may have been rebound to another URL since this load began; only while
                // its tag still matches is the key marked 101 and the bar hidden, so a reused bar
                // is not hidden for someone else's image.
                if (key.equals(bar.getTag(R.id.progresstag))) {
                    progressMap.put(key, 101);
                    bar.setVisibility(View.GONE);
                }
                unbindBar(key, bar);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                unbindBar(key, bar);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso keeps targets only weakly, so storing the target as the view's tag keeps it
        // reachable until a callback fires.
        imageView.setTag(loger);
        try {
            // 出现了异常回调忽略
            picasso.load(key).into(loger);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void unbindBar(String key, MyProgressBar bar) {
        // Removes the entry only while this same bar is still bound, so a newer bar for the key
        // stays in place.
        if (progressBars.get(key) == bar) {
            progressBars.remove(key);
        }
    }
}
